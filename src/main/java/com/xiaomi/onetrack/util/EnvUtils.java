package com.xiaomi.onetrack.util;

import android.os.Looper;

public final class EnvUtils {
    private EnvUtils() {
    }

    /** Device-id services block, so they may not be asked from the main thread. */
    public static boolean isRestricted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
