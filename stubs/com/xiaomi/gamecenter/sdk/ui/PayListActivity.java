package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

/**
 * Stand-in for the billing service's pay screen: opened for a payment, it asks the service's real-name check first
 * (through its real-name listener), then hands the payment's answer to its result listener, which gives the caller's
 * pay listener the answer once and closes the screen.
 */
public class PayListActivity extends Activity {
    private static OnPayProcessListener pending;

    public static void open(Activity from, OnPayProcessListener listener) {
        pending = listener;
        from.startActivity(new Intent(from, PayListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiCommplatform.getInstance().realNameVerify(this, new PayListRealNameListener(this));
    }

    private static void answer(PayListActivity activity, int code) {
        OnPayProcessListener listener = pending;
        pending = null;
        activity.finish();
        if (listener != null) {
            listener.finishPayProcess(code);
        }
    }

    public static void notifyPayFailed(PayListActivity activity, int code, String message) {
        answer(activity, code);
    }

    public static void notifyPaySuccess(PayListActivity activity, String result) {
        answer(activity, MiCommplatform.CODE_SUCCESS);
    }

    /** Hands the payment's answer (null: none yet, the screen stays open) to the screen's result listener. */
    public static void resumePay(PayListActivity activity) {
        Integer code = MiCommplatform.getPayResult();
        if (code != null && code == MiCommplatform.CODE_SUCCESS) {
            new PayResultNumTracker(activity).onSuccess("{}");
        } else if (code != null) {
            new PayResultNumTracker(activity).onError(code, "");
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
