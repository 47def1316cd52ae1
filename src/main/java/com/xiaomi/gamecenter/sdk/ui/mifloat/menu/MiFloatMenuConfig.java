/*
 * Fixed menu size of 160 by 140 dp, turned into pixels with the system display density each time
 * it is asked for.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

/** The size of the float ball's menu, in pixels. */
public final class MiFloatMenuConfig {
    private static final MiFloatMenuConfig INSTANCE = new MiFloatMenuConfig();
    private static final int WIDTH_DP = 160;
    private static final int HEIGHT_DP = 140;

    public static MiFloatMenuConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Rounds to the nearest pixel: 160 dp at density 2.75 is 440 px.
     */
    private static int dp(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getMenuWidth() {
        return dp(WIDTH_DP);
    }

    public int getMenuHeight() {
        return dp(HEIGHT_DP);
    }
}
