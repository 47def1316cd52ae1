/*
 * Marks a MiFloatView RIGHT_HIDE when its animation starts. When it ends, the listener swaps the
 * icon to a drawable looked up by name through ResourceUtils, but only if the icon is visible, and
 * then logs. PatchProxy can take over onAnimationEnd only.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import Strings.encoded.codec.decode.runtime.StringDecoder;
import Strings.encoded.codec.decode.runtime.AuxStringDecoder;

public class RightHideAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public RightHideAnimListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        // Only a VISIBLE icon is swapped; an invisible or gone icon keeps its current image.
        if (MiFloatView.getIconView(this.floatView).getVisibility() == View.VISIBLE) {
            MiFloatView.getIconView(this.floatView).setImageResource(ResourceUtils.getDrawableId(this.floatView.getContext(), AuxStringDecoder.decode(new byte[0], 192)));
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[0], 103));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at start, so the view reports RIGHT_HIDE for the whole animation, before the icon
        // swap at the end.
        this.floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

}
