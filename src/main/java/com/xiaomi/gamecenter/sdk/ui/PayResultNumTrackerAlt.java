/*
 * Receives payment outcomes for PayListActivity and records a numeric tracking event before
 * forwarding each one. Errors with code 185 are tracked as 3082, other errors as 3081, and success
 * as 3080. Each outcome then goes to the activity's failure or success notifier with exactly the
 * values received.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder;
import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder2;

/**
 * 支付结果回调统计接口
 */
public class PayResultNumTrackerAlt implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultNumTrackerAlt(PayListActivity activity) {
        this.activity = activity;
    }

    /**
     * 支付错误回调方法
     *
     * @param resultCode 错误码
     * @param msg        错误信息
     */
    @Override
    public void onError(int resultCode, String msg) {
        if (!PatchProxy.a(new Object[]{resultCode, msg}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            // Code 185 is singled out so that it is counted separately from other failures.
            if (resultCode == 185) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(StringDecoder.adPosition(new byte[]{}, 202)).build());
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(StringDecoder.adPosition(new byte[]{}, 181)).build());
            }

            // Forwarding happens for every error code; the branch above only picks the tracked
            // number.
            PayListActivity.notifyPayFailed(activity, resultCode, msg);
        }
    }

    /**
     * 支付成功回调方法
     *
     * @param json 支付成功的返回参数
     */
    @Override
    public void onSuccess(String json) {
        if (!PatchProxy.a(new Object[]{json}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).a) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(StringDecoder2.decode(new byte[]{}, 189)).build());
            // The JSON string is passed through unparsed.
            PayListActivity.notifyPaySuccess(activity, json);
        }
    }
}
