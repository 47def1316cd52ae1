/*
 * Writes every message at debug level through String.valueOf, so null logs as "null"; logPair
 * behaves exactly like log.
 */
package app.core.lib.common.log;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger {
    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logPair(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
