/*
 * Writes an error with its throwable, or a warning, through android.util.Log after making the
 * message text with String.valueOf.
 */
package app.ad.base.util.log;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger {
    public static void error(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
