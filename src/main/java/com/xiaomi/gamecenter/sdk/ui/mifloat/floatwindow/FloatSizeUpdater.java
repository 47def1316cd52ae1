/*
 * Keeps the float manager's geometry and layout in step with the screen. onConfigChanged runs
 * whenever the configuration changes: it refreshes the manager's context, and if the float is
 * attached it clears pending handler work, cancels the view's animation, posts an edge message for
 * the side the view rests on and recomputes the layout; it also refreshes an open menu. updateSize
 * writes only geometry.width and adjustPosition writes only geometry.height, so the manager's
 * shared geometry object is the only state these methods change.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import strings.guard.encoded.runtime.decoder.StringDecoder;
import strings.guard.encoded.runtime.decoder.SyncManager;

// Each method first lets an installed hotfix patch take over the call.
public class FloatSizeUpdater implements FloatLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Float manager whose static helpers, handler and geometry object every callback here drives.
     */
    public final MiFloatManager manager;
    /**
     * Context used for every screen-metric query and handed to the manager on each configuration
     * change.
     */
    public final Context context;

    public FloatSizeUpdater(MiFloatManager miFloatManager, Context context) {
        this.manager = miFloatManager;
        this.context = context;
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatLayoutListener
    public void onConfigChanged(Configuration configuration) {
        if (PatchProxy.a(new Object[]{configuration}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).a) {
            return;
        }
        // Runs before any layout work, so the layout recomputed below sees the context passed in
        // here.
        MiFloatManager.updateContext(this.manager, this.context);
        if (MiFloatManager.isFloatAdded(this.manager)) {
            // Pending messages 1000 and 1012 are dropped and 1002 is posted before the edge
            // checks, so queued work from the old configuration does not run after it.
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            // Stops any animation started under the old configuration before the view is
            // repositioned.
            MiFloatManager.mFloatView.cancelPendingAnimation();
            // The left edge is tested first; a view at neither edge gets no edge message and only
            // the layout update.
            if (MiFloatManager.mFloatView.isAtLeftEdge()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isAtRightEdge()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1010);
            }
            MiFloatManager.updateFloatLayout(this.manager);
        }
        // Checked even when the float is not attached, so an open menu is refreshed on every
        // configuration change.
        if (MiFloatManager.isMenuShowing(this.manager)) {
            MiFloatManager.refreshMenu(this.manager);
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatLayoutListener
    public void updateSize(int orientation) {
        if (PatchProxy.a(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        // Stays 0 when the container is null, which makes the width fall back to the screen width
        // below.
        int measuredWidth = 0;
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 182));
        Logger.d(MiFloatManager.getTag(), SyncManager.decode(new byte[]{}, 159) + orientation);
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        int screenHeight = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), SyncManager.decode(new byte[]{}, 41) + screenWidth + SyncManager.decode(new byte[]{}, 242) + screenHeight);
        boolean notchScreen = ScreenUtils.isNotchScreen(this.context);
        boolean navigationBar = ScreenUtils.hasNavigationBar(this.context);
        ScreenUtils.getNotchHeight(this.context);
        if (notchScreen || navigationBar) {
            ScreenUtils.getNavigationBarHeight(this.context);
        }
        ScreenUtils.getStatusBarHeight(this.context);
        Logger.d(MiFloatManager.getTag(), SyncManager.decode(new byte[]{}, 207) + MiFloatManager.getContainer(this.manager).getMeasuredHeight());
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 10) + MiFloatManager.getContainer(this.manager).getMeasuredWidth());
        if (MiFloatManager.getContainer(this.manager) != null) {
            measuredWidth = MiFloatManager.getContainer(this.manager).getMeasuredWidth();
        }
        // A measured width of 0 means the container has not been measured yet, so the screen width
        // is used: with a screen 1080 wide, a measured 0 gives 1080 and a measured 720 gives 720.
        this.manager.geometry.width = measuredWidth > 0 ? measuredWidth : screenWidth;
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 53) + this.manager.geometry);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 15));
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatLayoutListener
    public void adjustPosition(int orientation) {
        if (PatchProxy.a(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), SyncManager.decode(new byte[]{}, 159));
        Logger.d(MiFloatManager.getTag(), SyncManager.decode(new byte[]{}, 172) + orientation);
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        int screenHeight = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 74) + screenWidth + SyncManager.decode(new byte[]{}, 90) + screenHeight);
        ScreenUtils.isNotchScreen(this.context);
        ScreenUtils.hasNavigationBar(this.context);
        // Read on every call, whether or not a navigation bar is reported.
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(this.context);
        // The navigation bar takes screen height unless the screen is full
        if (!ScreenUtils.isFullScreen(this.context)) {
            screenHeight -= navigationBarHeight;
        }
        // With a 2340 px screen and a 130 px navigation bar, a non-full-screen window gets 2210
        // and a full-screen one keeps 2340; the width is left as updateSize set it.
        this.manager.geometry.height = screenHeight;
        Logger.d(MiFloatManager.getTag(), SyncManager.decode(new byte[]{}, 196) + this.manager.geometry);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 219));
    }
}
