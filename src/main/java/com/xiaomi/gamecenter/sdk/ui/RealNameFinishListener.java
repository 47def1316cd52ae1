/*
 * Closes the payment-list activity once real-name verification finishes and reports the payment as
 * failed with code -1001, whatever the outcome. Success and failure differ only in the message
 * string passed to notifyPayFailed.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder;
import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder2;

public class RealNameFinishListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public RealNameFinishListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).a) {
            // finish() only schedules the close, so the activity reference passed to
            // notifyPayFailed afterward is still valid.
            activity.finish();
            activity.overridePendingTransition(0, 0);
            PayListActivity.notifyPayFailed(activity, -1001, StringDecoder.adPosition(new byte[]{}, 225));
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).a) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
            PayListActivity.notifyPayFailed(activity, -1001, StringDecoder2.decode(new byte[]{}, 225));
        }
    }
}
