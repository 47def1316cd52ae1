/*
 * Static wrappers over android.util.Log at debug, info and error levels. Messages become text
 * through String.valueOf, and the one-argument e logs under the tag "Logger".
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger {
    private static final String TAG = "Logger";
    public static final String DEF_TAG = TAG;

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Gives the full stack trace of t as text, for logging as a single message.
     */
    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
