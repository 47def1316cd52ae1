/*
 * One Handler bound to the main looper is created when the class loads; posted work always runs
 * later on the main thread, even when it is posted from that thread.
 */
package app.config.asset;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class MainThreadDispatcher {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadDispatcher() {}

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }
}
