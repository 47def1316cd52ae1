/*
 * Logs an error-level message naming the view whenever the view it is registered on gains focus;
 * losing focus logs nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder;

public class VerifyFocusListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity activity;

    public VerifyFocusListener(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The boolean travels as a Byte of 1 or 0 in the argument array, while the type array
        // still declares it as a boolean.
        if (!PatchProxy.a(new Object[]{view, new Byte((byte) (hasFocus ? 1 : 0))}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).a) {
            if (hasFocus) {
                // The view's toString output is appended to the message to identify which view
                // took focus.
                Logger.e(StringDecoder.adPosition(new byte[]{}, 248),
                        StringDecoder.adPosition(new byte[]{}, 127) + view);
            }
        }
    }
}
