/*
 * Chooses between running inline and posting through MainThreadDispatcher by comparing the calling
 * thread's looper with the main looper.
 */
package app.config.asset;

import android.os.Looper;

/** Runs work on the main thread: at once when already on it, else posted. */
public final class ThreadUtils {
    private ThreadUtils() {}

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MainThreadDispatcher.post(r);
        }
    }

    /**
     * The delayed form always posts, even when it is called on the main thread.
     */
    public static void runOnUiThread(Runnable r, long delayMillis) {
        MainThreadDispatcher.postDelayed(r, delayMillis);
    }

    /**
     * Same as the one-argument runOnUiThread.
     */
    public static void runOnMainThread(Runnable r) {
        runOnUiThread(r);
    }
}
