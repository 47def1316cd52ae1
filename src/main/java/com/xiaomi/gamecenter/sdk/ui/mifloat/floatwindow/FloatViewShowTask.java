/*
 * Opens the float menu next to the float view. It resets handler messages 1000, 1012 and 1001 and
 * sends 1000 again. It then reads the menu size from MiFloatMenuConfig, places the menu to the
 * left or right of the ball, keeps it above the bottom edge, and adds the mask and the content
 * view to the manager's container. Last, it sets the showing flag, notifies the float view and
 * reports the menu show.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import Strings.protect.data.text.decode.StringDecoder;
import Strings.protect.data.text.decode.ByteArrayDecoder;

/**
 * 显示悬浮菜单的 runnable
 */
public class FloatViewShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final View contentView;
    public final MiFloatView floatView;

    public FloatViewShowTask(MiFloatManager manager, MiFloatView floatView, View contentView) {
        this.manager = manager;
        this.floatView = floatView;
        this.contentView = contentView;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // Removing any pending 1000, 1012 and 1001 before sending 1000 leaves exactly one
            // fresh 1000 queued.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1000);
            //menu宽度
            int width = MiFloatMenuConfig.getInstance().getMenuWidth();
            //menu高度
            int height = MiFloatMenuConfig.getInstance().getMenuHeight();

            floatView.onMenuShown();

            floatView.refreshLocation();
            int x = floatView.getPositionX();
            int y = floatView.getPositionY();
            int offsetX = floatView.getViewWidth();
            floatView.getViewHeight();

            FloatGeometry info = manager.floatGeometry;
            //进行计算左右靠边的X坐标
            int marginX = offsetX;
            int marginY = y;
            // The menu goes right when the ball's centre is at or past the screen middle, or when
            // the view reports the right side. For example, screen width 1080, ball x 600 and ball
            // width 100 give 650 >= 540, so marginX = 1080 - 100 - menu width. Otherwise marginX
            // equals the ball width.
            if (x + offsetX / 2 >= info.width / 2 || floatView.isRightSide()) {
                //靠右显示
                marginX = info.width - offsetX - width;
            }
            //防止菜单超出底部
            if (info.height <= y + height) {
                // When y + menu height reaches the screen height, the menu is pinned to end at the
                // bottom edge. For example, height 1920, y 1700 and menu 400 give a top of 1520.
                marginY = info.height - height;
            }
            FloatViewUtils.removeFromParent(contentView);
            FrameLayout.LayoutParams layoutParamsContent = new FrameLayout.LayoutParams(width, height);
            layoutParamsContent.leftMargin = marginX;
            layoutParamsContent.topMargin = marginY;
            Logger.d(MiFloatManager.getTag(), StringDecoder.adPosition(new byte[]{}, 119) + marginX + ByteArrayDecoder.timer(new byte[]{}, 117) + marginY);
            // The mask is added before the content, so the menu is drawn above it.
            MiFloatManager.getContainer(manager).addView(MiFloatManager.getMaskView(manager));
            MiFloatManager.getContainer(manager).addView(contentView, layoutParamsContent);
            MiFloatManager.setMenuShowing(manager, true);
            MiFloatManager.mFloatView.onMenuShown();
            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
