package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;

/**
 * Stand-in for the game-center sign-in, billing and real-name service. Login answers with an account made from the
 * device's ANDROID_ID; billing opens the pay screen, which answers cancelled, and real-name answers not verified,
 * unless a test sets otherwise; exit answers that the player confirmed.
 */
public class MiCommplatform {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_PAY_CANCEL = -18004;
    public static final int CODE_EXIT_CONFIRMED = 10001;

    private static final MiCommplatform instance = new MiCommplatform();
    private static Integer payResult = CODE_PAY_CANCEL;
    private static boolean verified;

    private final MiAppInfo appInfo = new MiAppInfo();
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For tests only: the code the next payments answer with; null keeps the pay screen open without an answer. */
    public static void setPayResult(Integer code) {
        payResult = code;
    }

    /** For tests only: whether real-name verification answers verified. */
    public static void setVerified(boolean value) {
        verified = value;
    }

    public static Integer getPayResult() {
        return payResult;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void miLogin(final Activity activity, final OnLoginProcessListener listener) {
        // There is no account sign-in: the uid is a hash of ANDROID_ID, so a device always gets
        // the same uid and session, unlike the real service, which signs the player in to an
        // account.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = String.valueOf(Math.abs((long) String.valueOf(androidId).hashCode()));
        final MiAccountInfo account = new MiAccountInfo(uid, "player" + uid, "session-" + uid);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(CODE_SUCCESS, account);
            }
        });
    }

    /**
     * buyInfo is never read here, so the product, count and order id don't reach the pay screen as
     * they would in the real service.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        PayListActivity.open(activity, listener);
    }

    public void realNameVerify(Activity activity, final OnRealNameVerifyProcessListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.closeProgress();
                if (verified) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        // Confirms at once without the exit dialog that the real service shows.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onExit(CODE_EXIT_CONFIRMED);
            }
        });
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i("MiCommplatform", "order " + order.getCpOrderId() + " delivered " + order.isDelivery() + " " + order.getErrMsg());
    }
}
