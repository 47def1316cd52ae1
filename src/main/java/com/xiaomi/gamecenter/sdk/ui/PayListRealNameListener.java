/*
 * Routes the result of real-name verification back to the payment-list activity. Success hands
 * over to onRealNameVerified, failure reports a failed payment with code -1001, and closeProgress
 * does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder2;

/**
 * 实名完成监听器
 */
public class PayListRealNameListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).a) {
            PayListActivity.onRealNameVerified(activity);
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).a) {
            // The activity is not finished here; any further handling of it after the failure is
            // left to notifyPayFailed.
            PayListActivity.notifyPayFailed(activity, -1001, StringDecoder2.decode(new byte[]{}, 54));
        }
    }
}
