/*
 * Click handler for the guide's confirm control: it stores the check box's state as the guide-off
 * setting, then closes the guide.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettingUtils;

/** Closes the guide and stores whether it may show again. */
public class GuideConfirmClickListener implements View.OnClickListener {
    public final FloatWindowInitTask task;
    public final View maskView;
    public final CheckBox checkBox;

    public GuideConfirmClickListener(FloatWindowInitTask task, View maskView, CheckBox checkBox) {
        this.task = task;
        this.maskView = maskView;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The setting is saved before closeGuide runs; once it is stored as off, start no longer
        // posts message 1012, so the guide stays away on later starts.
        FloatSettingUtils.setGuideOff(MiFloatManager.getContext(task.manager), checkBox.isChecked());
        MiFloatManager.closeGuide(task.manager, maskView);
    }
}
