/*
 * Forwards to android.util.Log at debug, info and warning levels. String.valueOf turns any message
 * into text, so a null message logs as "null".
 */
package sdk.game.common.base.util;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger2 {
    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
