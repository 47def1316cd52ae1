/*
 * Decides whether the ball can show for a context: only an activity that is neither finishing nor
 * destroyed qualifies, with no permission check.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The ball lives in an application window of the game's activity, so it needs no overlay permission: it can show while
 * that activity is alive.
 */
public final class FloatPermissionUtils {
    private FloatPermissionUtils() {
    }

    public static boolean canShowFloat(Context context) {
        // An application or service context always gives false.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
