/*
 * Turns a click on the float view into the float callback's onFloatClick, logging the current
 * callback first. The click is ignored when the view reports clicks blocked, when its status is
 * NOTHING_CAN_DO, or when no callback is set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.encoded.codec.decode.runtime.AuxStringDecoder;

public class FloatViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public FloatViewClickListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), AuxStringDecoder.decode(new byte[0], 229) + MiFloatView.getFloatCallback(this.floatView));
        // Any one of the three conditions suppresses the click; the null check comes last, so a
        // blocked view returns before the callback is consulted.
        if (MiFloatView.isClickBlocked(this.floatView) || this.floatView.status == MiFloatView.STATUS.NOTHING_CAN_DO || MiFloatView.getFloatCallback(this.floatView) == null) {
            return;
        }
        MiFloatView.getFloatCallback(this.floatView).onFloatClick();
    }

}
