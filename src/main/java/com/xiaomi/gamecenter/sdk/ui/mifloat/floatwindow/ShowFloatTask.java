package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import strings.guard.encoded.runtime.decoder.StringDecoder;
import strings.guard.encoded.runtime.decoder.SyncManager;

/**
 * Attaches the float view at a fixed position without a permission check, then marks the float as
 * shown. Order matters: detach the view, clear pending messages 1003, 1001 and 1012 and any
 * animation, make it visible, record page-view events, add it to the container, move it, recompute
 * the layout, set the shown flag and report the show. The position is fixed when the task is built
 * and read only when run executes.
 */
public class ShowFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;
    /**
     * Coordinates given at construction; they are read when run executes, not when the task is
     * built.
     */
    public final MiFloatPosition position;

    public ShowFloatTask(MiFloatManager miFloatManager, MiFloatPosition position) {
        this.manager = miFloatManager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).a) {
            return;
        }
        // Detached first because addView below fails for a child that already has a parent.
        FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
        // Clearing these messages keeps a hide or edge timer set for an earlier show from acting
        // on this one.
        MiFloatManager.getHandler(this.manager).removeMessages(1003);
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
        MiFloatManager.mFloatView.cancelPendingAnimation();
        // Visibility is restored and leftover animations are cleared, so a view hidden or
        // mid-animation earlier shows up in its normal state.
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[]{}, 63)).curpageEventName(SyncManager.decode(new byte[]{}, 140)).curpageEventId(StringDecoder.decode(new byte[]{}, 89)).build());
        if (MiFloatManager.getContainer(this.manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(SyncManager.decode(new byte[]{}, 105)).curpageEventName(SyncManager.decode(new byte[]{}, 23)).curpageEventId(StringDecoder.decode(new byte[]{}, 140)).build());
        }
        MiFloatManager.getContainer(this.manager).addView(MiFloatManager.mFloatView);
        // The view is moved only after it is back in the container, and the layout is recomputed
        // only after the move.
        MiFloatManager.mFloatView.moveTo(this.position.getX(), this.position.getY());
        MiFloatManager.updateFloatLayout(this.manager);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 101) + this.position);
        // The shown flag is set only after the view is attached and positioned, and the show is
        // reported once per run.
        MiFloatManager.setFloatShown(this.manager, true);
        MiFloatDataReport.reportFloatShow();
    }
}
