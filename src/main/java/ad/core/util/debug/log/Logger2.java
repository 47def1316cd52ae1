/*
 * Sends msg to the debug log; String.valueOf turns a null msg into "null".
 */
package ad.core.util.debug.log;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger2 {
    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
