/*
 * Touch handler for the guide's mask: it consumes every touch by returning true, so views beneath
 * the mask get nothing while the guide is open.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches on the guide's mask from reaching what lies under it. */
public class GuideMaskTouchListener implements View.OnTouchListener {
    public final FloatWindowInitTask task;

    public GuideMaskTouchListener(FloatWindowInitTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
