/*
 * Forwards the actions of a pay-limit notice dialog to PayListActivity, using the activity held by
 * the given PayHandler. Confirming reports a failed payment with code 3106. Dismissing resumes
 * payment only when the type passed at construction equals a fixed string.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder2;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.OnActionListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity.PayHandler holder;
    public final String type;

    public PayLimitNoticeListener(PayListActivity.PayHandler holder, String type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    public void onConfirm() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).a) {
            PayListActivity.notifyPayFailed(holder.activity, 3106, StringDecoder2.decode(new byte[]{}, 103));
        }
    }

    @Override
    public void onDismiss() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).a) {
            // The constant is the receiver of equals, so a null type is simply a mismatch. Any
            // mismatch leaves the dismissal with no effect on payment.
            if (StringDecoder2.decode(new byte[]{}, 87).equals(type)) {
                PayListActivity.resumePay(holder.activity);
            }
        }
    }
}
