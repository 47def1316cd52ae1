/*
 * Ends a payment-list activity once real-name verification finishes, whichever way it turns out.
 * Both outcomes remove the activity's CallModel entry and pass a fixed result string to the
 * optional PayResultListener under the stored request code. They then finish the activity without
 * an exit animation. The two paths differ only in the string sent.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayResultListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder;
import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder2;

/**
 * 实名认证结果监听器
 */
public class PayRealNameResultListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    public final PayResultListener callback;
    public final int requestCode;

    public PayRealNameResultListener(PayListActivity activity, PayResultListener callback, int requestCode) {
        this.activity = activity;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).a) {
            // The call entry keyed by this activity is removed before the callback runs, so it is
            // gone by the time the result is delivered.
            CallModel.remove(PayListActivity.getCallKey(activity));
            // callback may be null; in that case no result is delivered, but the activity is still
            // finished.
            if (callback != null) {
                callback.onResult(requestCode, StringDecoder2.decode(new byte[]{}, 4));
            }

            activity.finish();
            // Passing 0 for both animations closes the activity with no transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).a) {
            CallModel.remove(PayListActivity.getCallKey(activity));
            if (callback != null) {
                callback.onResult(requestCode, StringDecoder.adPosition(new byte[]{}, 94));
            }

            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
