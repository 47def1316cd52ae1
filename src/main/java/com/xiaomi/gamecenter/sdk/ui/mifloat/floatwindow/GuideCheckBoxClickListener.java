/*
 * Click handler for the guide's check box: every click writes the box's new checked state into the
 * guide-off setting at once, through the manager's current context, so the choice is kept even if
 * the guide is then closed with cancel.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettingUtils;

/** Remembers the guide's "don't show again" box as soon as it is ticked or cleared. */
public class GuideCheckBoxClickListener implements View.OnClickListener {
    public final FloatWindowInitTask task;

    public GuideCheckBoxClickListener(FloatWindowInitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The cast requires this listener to be set on a CheckBox.
        FloatSettingUtils.setGuideOff(MiFloatManager.getContext(task.manager), ((CheckBox) v).isChecked());
    }
}
