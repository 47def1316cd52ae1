/*
 * Click handler for the guide's cancel control: it removes the mask and guide views through the
 * manager and reschedules the ball's hide, leaving the stored guide-off setting unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

/** Closes the guide and leaves its setting as it is. */
public class GuideCancelClickListener implements View.OnClickListener {
    public final FloatWindowInitTask task;
    public final View maskView;

    public GuideCancelClickListener(FloatWindowInitTask task, View maskView) {
        this.task = task;
        this.maskView = maskView;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager.closeGuide(task.manager, maskView);
    }
}
