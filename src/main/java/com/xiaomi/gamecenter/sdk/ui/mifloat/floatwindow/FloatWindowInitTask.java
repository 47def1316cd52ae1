/*
 * Shows the float ball guide over the manager's container. The guide layout is inflated once,
 * reused on later runs and detached from any old parent. A full-size mask is added, with the guide
 * on top of it. The check box, cancel and confirm views get listeners that receive this task; the
 * two buttons also receive the mask. The guide image's frame animation is started, and pending
 * handler messages 1000 and 1012 are dropped.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import Strings.protect.data.text.decode.StringDecoder;
import Strings.protect.data.text.decode.ByteArrayDecoder;

/**
 * 显示悬浮球引导页的runnable
 */
public class FloatWindowInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatWindowInitTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).a) {
            return;
        }
        // 引导布局为空时加载
        if (MiFloatManager.getGuideView(manager) == null) {
            MiFloatManager.setGuideView(manager, LayoutInflater.from(MiFloatManager.getContext(manager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(manager), StringDecoder.adPosition(new byte[]{}, 252)), null));
        }
        // Detaching first lets the cached guide view be added again on a repeat run, since adding
        // a view that already has a parent throws IllegalStateException.
        FloatViewUtils.removeFromParent(MiFloatManager.getGuideView(manager));
        final View maskView = new View(MiFloatManager.getContext(manager));
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(manager), ByteArrayDecoder.timer(new byte[]{}, 100)));
        // The mask fills the container and has its own touch listener, so touches on it outside
        // the guide go to GuideMaskTouchListener.
        maskView.setOnTouchListener(new GuideMaskTouchListener(this));
        MiFloatManager.getContainer(manager).addView(maskView);
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getGuideView(manager));

        final CheckBox checkBox = (CheckBox) MiFloatManager.getGuideView(manager).findViewById(ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder.adPosition(new byte[]{}, 94)));
        // The check box is reset to unchecked on every run, and the same box is handed to the
        // confirm listener.
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new GuideCheckBoxClickListener(this));
        MiFloatManager.getGuideView(manager).findViewById(ResourceUtils.getId(MiFloatManager.getContext(manager), ByteArrayDecoder.timer(new byte[]{}, 82))).setOnClickListener(new GuideCancelClickListener(this, maskView));
        MiFloatManager.getGuideView(manager).findViewById(ResourceUtils.getId(MiFloatManager.getContext(manager), ByteArrayDecoder.timer(new byte[]{}, 73))).setOnClickListener(new GuideConfirmClickListener(this, maskView, checkBox));
        ImageView guideImg = (ImageView) MiFloatManager.getGuideView(manager).findViewById(ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder.adPosition(new byte[]{}, 235)));
        guideImg.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(manager), ByteArrayDecoder.timer(new byte[]{}, 79)));
        ((AnimationDrawable) guideImg.getDrawable()).start();

        // Dropping 1000 and 1012 clears those pending messages while the guide is up;
        // FloatViewShowTask clears the same two before sending 1000 again.
        MiFloatManager.getHandler(manager).removeMessages(1000);
        MiFloatManager.getHandler(manager).removeMessages(1012);
    }
}
