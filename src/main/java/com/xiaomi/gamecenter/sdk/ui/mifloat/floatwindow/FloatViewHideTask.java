/*
 * Takes the float menu off screen. It detaches the mask and menu views, clears the manager's menu
 * reference and showing flag, optionally clears the menu state, and tells the float view the menu
 * is hidden. Exceptions are logged rather than thrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import Strings.protect.data.text.decode.ByteArrayDecoder;

/**
 * 隐藏悬浮菜单的 runnable
 */
public class FloatViewHideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final boolean clearOnHide;

    public FloatViewHideTask(MiFloatManager manager, boolean clearOnHide) {
        this.manager = manager;
        this.clearOnHide = clearOnHide;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            FloatViewUtils.removeFromParent(MiFloatManager.getMaskView(manager));
            FloatViewUtils.removeFromParent(MiFloatManager.getMenuView(manager));
            // The menu reference and the showing flag are reset whatever clearOnHide says; only
            // the extra state clearing depends on that flag.
            MiFloatManager.setMenuView(manager, null);
            MiFloatManager.setMenuShowing(manager, false);
            if (clearOnHide) {
                MiFloatManager.clearMenuState(manager);
            }
            // The float view, reached through the static mFloatView field, is notified only while
            // the float is shown.
            if (MiFloatManager.isFloatShown(manager)) {
                MiFloatManager.mFloatView.onMenuHidden();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getTag(), ByteArrayDecoder.timer(new byte[]{}, 212) + Logger.getStackTraceString(e));
        }
    }
}
