/*
 * Passes a runnable and its delay unchanged to MainThreadDispatcher.postDelayed, which decides
 * when it runs.
 */
package adsdk.ad.base.support.util;

import app.config.asset.MainThreadDispatcher;

public class ThreadUtils {
    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThreadDispatcher.postDelayed(runnable, delayMillis);
    }
}
