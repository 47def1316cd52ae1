/*
 * Locks a MiFloatView for the length of an animation. At start it marks the view animating, sets
 * status to DISABLE, and turns off enabled and clickable. At end it clears animating, re-enables
 * the view, returns status to NORMAL, tells the float callback the animation finished and makes
 * the background transparent. Both callbacks defer to PatchProxy first.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.encoded.codec.decode.runtime.AuxStringDecoder;

public class FloatViewAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public FloatViewAnimListener(MiFloatView miFloatView) {
        this.floatView = miFloatView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), AuxStringDecoder.decode(new byte[0], 236));
        this.floatView.setEnabled(true);
        MiFloatView.setAnimating(this.floatView, false);
        this.floatView.status = MiFloatView.STATUS.NORMAL;
        // The float callback is used without a null check, so one must be set before any animation
        // using this listener ends.
        MiFloatView.getFloatCallback(this.floatView).onAnimationFinished();
        this.floatView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), AuxStringDecoder.decode(new byte[0], 88));
        MiFloatView.setAnimating(this.floatView, true);
        // Status and enabled change together here and are both reversed in onAnimationEnd.
        this.floatView.status = MiFloatView.STATUS.DISABLE;
        this.floatView.setEnabled(false);
        this.floatView.setClickable(false);
    }

}
