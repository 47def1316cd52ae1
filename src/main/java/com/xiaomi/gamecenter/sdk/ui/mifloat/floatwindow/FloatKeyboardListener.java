/*
 * Passes keyboard shown and hidden events from AndroidBug5497Workaround to the keyboard callback
 * held by a MiFloatView. Each event is logged with its height and forwarded unchanged, or dropped
 * after logging when no callback is set. Both methods return early when PatchProxy handles the
 * call.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug5497Workaround;

import Strings.encoded.codec.decode.runtime.AuxStringDecoder;

public class FloatKeyboardListener implements AndroidBug5497Workaround.KeyboardListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The view whose keyboard callback receives the events; fixed at construction.
     */
    public final MiFloatView floatView;

    public FloatKeyboardListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onKeyboardHidden(int height) {
        if (PatchProxy.a(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), AuxStringDecoder.decode(new byte[0], 235) + height);
        // The callback is fetched once for the null check and again for the call, so it is read
        // twice per event.
        if (MiFloatView.getKeyboardCallback(this.floatView) != null) {
            MiFloatView.getKeyboardCallback(this.floatView).onKeyboardHidden(height);
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        if (PatchProxy.a(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), AuxStringDecoder.decode(new byte[0], 163) + height);
        // Same forwarding as onKeyboardHidden; a null callback just drops the event after logging.
        if (MiFloatView.getKeyboardCallback(this.floatView) != null) {
            MiFloatView.getKeyboardCallback(this.floatView).onKeyboardShown(height);
        }
    }

}
