/*
 * Runnable that re-adds a manager's float view to its container. It removes the view, adds it back
 * with layout params sized from the manager's floatGeometry, reapplies the manager's float mode,
 * then schedules message 1008 on the manager's handler 500 ms later. An error is logged if the
 * view still has a parent between removal and re-adding.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.encoded.codec.decode.runtime.StringDecoder;

public class FloatViewReattachTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatViewReattachTask(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).a) {
            return;
        }
        MiFloatManager.getContainer(this.manager).removeView(MiFloatManager.getFloatView(this.manager));
        FloatGeometry floatGeometry = this.manager.floatGeometry;
        // Only width and height carry over; the x and y of floatGeometry are not used here.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(floatGeometry.width, floatGeometry.height);
        if (MiFloatManager.getFloatView(this.manager).getParent() != null) {
            Logger.e(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 235));
        }
        MiFloatManager.getContainer(this.manager).addView(MiFloatManager.getFloatView(this.manager), layoutParams);
        MiFloatManager.getFloatView(this.manager).applyFloatMode(MiFloatManager.getFloatMode(this.manager));
        // Clearing pending 1008 messages before sending means repeated runs leave a single
        // message, due 500 ms after the latest run.
        MiFloatManager.getHandler(this.manager).removeMessages(1008);
        MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1008, 500L);
    }

}
