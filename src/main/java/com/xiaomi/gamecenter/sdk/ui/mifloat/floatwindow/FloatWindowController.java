/*
 * Carries out the FloatControl actions on the float button, using the manager's handler, its
 * static helpers and the shared static mFloatView. show closes an open menu and then makes the
 * float visible with a fresh layout. toggle either opens or closes the menu or, when the button is
 * edge-hidden or locked, posts message 1011. disable hides or locks the float. scheduleHide arms a
 * delayed message 1003 that show, toggle and ShowFloatTask cancel. moveTo only saves a position,
 * and restoreFromEdge slides an edge-hidden button back into view. Most actions remove pending
 * messages 1003 and 1001 first, so a timer set earlier cannot undo the current action.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettingUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import strings.guard.encoded.runtime.decoder.StringDecoder;
import strings.guard.encoded.runtime.decoder.SyncManager;

// Each method first lets an installed hotfix patch take over the call.
public class FloatWindowController implements FloatControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Manager whose handler, menu and float view every action works through.
     */
    public final MiFloatManager manager;

    public FloatWindowController(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void show() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).a) {
            return;
        }
        // The null check comes first, so hideMenu is called only when a menu exists and is on
        // screen.
        if (MiFloatManager.getMenuView(this.manager) != null && MiFloatManager.getMenuView(this.manager).isShown()) {
            this.manager.hideMenu();
        }
        MiFloatManager.refreshFloatView(this.manager);
        MiFloatManager.updateFloatLayout(this.manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        // Removing 1003 cancels a pending delay set by scheduleHide, so a float that was just
        // shown is not hidden by an older timer.
        MiFloatManager.getHandler(this.manager).removeMessages(1003);
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        MiFloatManager.mFloatView.cancelPendingAnimation();
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatControl
    public void moveTo(int x, int y) {
        if (PatchProxy.a(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), SyncManager.decode(new byte[]{}, 114) + x + SyncManager.decode(new byte[]{}, 46) + y);
        // Only saves the position to settings; the view itself is not moved here.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatSettingUtils.savePosition(MiFloatManager.getContext(this.manager), position);
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatControl
    public void restoreFromEdge() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).a) {
            return;
        }
        // Message 1001 is removed for any status, but only LEFT_HIDE and RIGHT_HIDE lead to a
        // slide back in.
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.cancelPendingAnimation();
            MiFloatManager.mFloatView.showFromLeftEdge();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.cancelPendingAnimation();
            MiFloatManager.mFloatView.showFromRightEdge();
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatControl
    public void toggle() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).a) {
            return;
        }
        // Reported on every toggle, before the status decides which branch runs.
        MiFloatManager.onFloatAction(this.manager);
        // NORMAL and DISABLE toggle the menu; any other status, such as LEFT_HIDE, RIGHT_HIDE or
        // NOTHING_CAN_DO, drops 1002 and posts 1011 instead.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            if (MiFloatManager.getMenuView(this.manager) == null || !MiFloatManager.getMenuView(this.manager).isShown()) {
                MiFloatManager.showMenu(this.manager);
            } else {
                this.manager.hideMenu();
            }
        } else {
            MiFloatManager.getHandler(this.manager).removeMessages(1002);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1011);
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatControl
    public void disable() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 223));
        // Layout is updated and the action reported even when the float is not showing; the
        // visibility check comes after.
        MiFloatManager.updateFloatLayout(this.manager);
        MiFloatManager.onFloatAction(this.manager);
        if (MiFloatManager.isFloatShowing(this.manager)) {
            if (FloatSettingUtils.canHideFloat(MiFloatManager.getContext(this.manager))) {
                MiFloatManager.hideFloat(this.manager);
            } else {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.onFloatDisabled(this.manager);
            }
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatControl
    public void scheduleHide() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).a) {
            return;
        }
        // No hide timer is armed while the menu is visible.
        if (MiFloatManager.getMenuView(this.manager) == null || !MiFloatManager.getMenuView(this.manager).isShown()) {
            // Removing the message first restarts the countdown rather than queueing a second one:
            // calls at 0 ms and 2000 ms leave a single 1003 due at 5000 ms.
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1003, 3000);
        }
    }
}
