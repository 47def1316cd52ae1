package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

/**
 * Stand-in for the billing service's pay screen: it holds the caller's pay listener while a payment is open and
 * gives it the payment's answer once.
 */
public class PayListActivity extends Activity {
    private static OnPayProcessListener pending;

    public static void open(OnPayProcessListener listener) {
        pending = listener;
    }

    public static void answer(int code) {
        OnPayProcessListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.finishPayProcess(code);
        }
    }

    public static void notifyPayFailed(PayListActivity activity, int code, String message) {
        answer(code);
    }

    public static void notifyPaySuccess(PayListActivity activity, String result) {
        answer(MiCommplatform.CODE_SUCCESS);
    }

    public static void resumePay(PayListActivity activity) {
        Integer code = MiCommplatform.getPayResult();
        if (code != null) {
            answer(code);
        }
    }

    public static void onRealNameVerified(PayListActivity activity) {
        resumePay(activity);
    }

    public static String getCallKey(PayListActivity activity) {
        return "pay@" + System.identityHashCode(activity);
    }

    public static class PayHandler {
        public final PayListActivity activity;

        public PayHandler(PayListActivity activity) {
            this.activity = activity;
        }
    }
}
