/*
 * Static helpers that write String.valueOf(msg) under the tag: d writes at debug level and e
 * writes at error level.
 */
package app.core.sdk.util.log;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger2 {
    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
