/*
 * Error and info log helpers over android.util.Log, turning a null msg into "null" through
 * String.valueOf.
 */
package ad.sdk.common.core.util;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger2 {
    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
