/*
 * Callbacks that the manager's container calls on a configuration change, and that
 * updateFloatLayout calls in order, updateSize then adjustPosition, both with the current
 * orientation.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** Keeps the float window's geometry in step with the screen. */
public interface FloatLayoutListener {
    void onConfigChanged(Configuration configuration);

    void updateSize(int orientation);

    void adjustPosition(int orientation);
}
