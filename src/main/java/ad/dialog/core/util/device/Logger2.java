/*
 * Debug and error log helpers; String.valueOf keeps a null msg from failing by logging "null", and
 * logError also records the throwable's stack trace.
 */
package ad.dialog.core.util.device;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger2 {
    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
