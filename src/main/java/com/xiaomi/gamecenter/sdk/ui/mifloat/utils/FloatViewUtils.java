/*
 * Takes float views off the screen: removeFromParent pulls a view out of a ViewGroup parent, and
 * updateView first stops its animation and hides it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

/** View helpers for the float window. */
public final class FloatViewUtils {
    private FloatViewUtils() {
    }

    public static void removeFromParent(View view) {
        // A null view, or one whose parent isn't a ViewGroup, is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Takes the view off the screen: hidden and out of its container. */
    public static void updateView(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(View.GONE);
        removeFromParent(view);
    }
}
