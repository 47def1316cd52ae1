/*
 * Callback that receives a page and its settings; either argument may be null.
 */
package app.core.ads.listener;

import app.core.ads.config.PageConfig;
import app.pages.model.PageInfo;

/** Told when a page's configuration has loaded (null when there is none). */
public interface ConfigLoadListener {
    void onResult(PageInfo info, PageConfig config);
}
