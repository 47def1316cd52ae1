/*
 * Static helper that writes String.valueOf(msg) to the debug log, so a null message prints "null".
 */
package app.core.reflect.hidden.common;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger {
    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
