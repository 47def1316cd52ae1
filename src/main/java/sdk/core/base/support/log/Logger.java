/*
 * Turns any message into text with String.valueOf, so a null message logs as "null", then writes
 * it at debug or info level.
 */
package sdk.core.base.support.log;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger {
    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
