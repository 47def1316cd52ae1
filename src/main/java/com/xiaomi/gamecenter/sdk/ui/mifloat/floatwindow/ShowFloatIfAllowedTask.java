/*
 * Attaches the shared float view to the manager's container only if the float-permission check
 * passes for the container's context. On success it detaches the view from any current parent,
 * records page-view events (one more when the host is a NativeActivity) and adds the view. On
 * failure it records a different page-view event and leaves the view as it was. Unlike
 * ShowFloatTask, it does not move the view, recompute the layout or mark the float as shown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPermissionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import strings.guard.encoded.runtime.decoder.StringDecoder;
import strings.guard.encoded.runtime.decoder.SyncManager;

public class ShowFloatIfAllowedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Manager whose container and float view this task attaches.
     */
    public final MiFloatManager manager;

    public ShowFloatIfAllowedTask(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).a) {
            return;
        }
        if (FloatPermissionUtils.canShowFloat(MiFloatManager.getContainer(this.manager).getContext())) {
            // Android throws IllegalStateException when addView is given a child that already has
            // a parent, so the view is detached first.
            FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
            // Only activities of this type get the extra event.
            if (MiFloatManager.getContainer(this.manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[]{}, 31)).curpageEventName(SyncManager.decode(new byte[]{}, 210)).curpageEventId(StringDecoder.decode(new byte[]{}, 104)).build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[]{}, 230)).curpageEventName(StringDecoder.decode(new byte[]{}, 114)).curpageEventId(StringDecoder.decode(new byte[]{}, 20)).build());
            MiFloatManager.getContainer(this.manager).addView(MiFloatManager.mFloatView);
            // Returning here keeps the denial event below for the failed check only.
            return;
        }
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(SyncManager.decode(new byte[]{}, 167)).curpageEventName(SyncManager.decode(new byte[]{}, 87)).curpageEventId(SyncManager.decode(new byte[]{}, 110)).build());
    }
}
