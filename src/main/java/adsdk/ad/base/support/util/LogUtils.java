/*
 * Turns any message into text with String.valueOf, so a null one logs as "null", and passes it
 * with the tag to the matching android.util.Log level; e also passes the throwable on.
 */
package adsdk.ad.base.support.util;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class LogUtils {
    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
