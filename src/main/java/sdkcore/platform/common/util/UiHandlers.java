/*
 * Lazily creates one Handler on the main looper; synchronized so that concurrent first calls still
 * share a single instance.
 */
package sdkcore.platform.common.util;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public class UiHandlers {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
