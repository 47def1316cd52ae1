/*
 * Reports the screen size and the space the status bar, navigation bar and notch take. Sizes come
 * from the display's real metrics. Bar heights come from the platform's own dimension resources,
 * and notch data from the activity's root window insets.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

/** Screen sizes and the bars and notch that take part of it. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics measures the whole panel, system bars included.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        // A dimension missing from the platform gives 0 instead of failing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        // Without a navigation bar the height is 0, even when the dimension exists.
        return hasNavigationBar(context) ? systemDimen("navigation_bar_height") : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    private static DisplayCutout cutout(Context context) {
        // Only an activity has a decor view to read insets from; other contexts report no notch
        // and a notch height of 0.
        if (!(context instanceof Activity)) {
            return null;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        // Insets are null until the decor view is attached, so before the activity shows this also
        // reports no notch.
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean isNotchScreen(Context context) {
        return cutout(context) != null;
    }

    public static int getNotchHeight(Context context) {
        DisplayCutout cutout = cutout(context);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static boolean isFullScreen(Context context) {
        return context instanceof Activity
                && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
