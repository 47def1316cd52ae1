/*
 * Declares a single load operation that takes a result callback and initial sync information.
 */
package app.analytics.sync.api;

import app.analytics.sync.data.SyncCallback;
import app.analytics.sync.data.SyncInfo;

public interface SyncManager {

    void load(SyncCallback callback, SyncInfo initInfo);

}
