package core.sdk.base.util.tools;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger2 {
    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
