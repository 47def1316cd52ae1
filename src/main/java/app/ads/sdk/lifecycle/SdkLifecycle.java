/*
 * Contract for wrapping a third-party SDK: preload and initSdk get it ready, and the created,
 * paused and resumed hooks follow the app's activities.
 */
package app.ads.sdk.lifecycle;

import android.app.Activity;
import android.content.Context;

/** A third-party SDK's life cycle as a service: loaded, started, and told of activity events. */
public interface SdkLifecycle {
    void preload();

    void initSdk(Context context);

    void onActivityCreated(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
