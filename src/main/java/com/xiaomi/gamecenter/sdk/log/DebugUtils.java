/*
 * Holds a process-wide debug switch, off by default, that any code may set and isDebugEnabled
 * reads.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class DebugUtils {
    public static boolean debug = false;

    public static boolean isDebugEnabled() {
        return debug;
    }
}
