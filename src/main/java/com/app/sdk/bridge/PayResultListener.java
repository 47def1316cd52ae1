/*
 * Receives the billing SDK's pay-process result for one order and records the result code on the
 * shared order object. It then hands that order to SdkManager.exitCallbackRun, so the caller
 * learns the outcome from the order rather than from a return value.
 */
package com.app.sdk.bridge;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.cache.sync2.PlayerConfig;
import sdkcore.platform.common.util.tools.Logger2;

/** Takes the billing service's answer for one order into the order and hands it to the channel's result path. */
public class PayResultListener implements OnPayProcessListener {
    public static final int CODE_PAID = 0;

    private final SdkManager manager;
    private final PlayerConfig order;
    private final MiBuyInfo buyInfo;

    public PayResultListener(SdkManager manager, PlayerConfig order, boolean retry, Activity activity, MiBuyInfo buyInfo) {
        this.manager = manager;
        this.order = order;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int code) {
        Logger2.i("PayResultListener", "order " + buyInfo.getCpOrderId() + " code " + code);
        // Code 0 counts as paid and leaves the error message untouched. Any other code is stored
        // with a message built from it, so code 5 gives "pay failed: 5".
        if (code == CODE_PAID) {
            order.setErrorCode(CODE_PAID);
        } else {
            order.setErrorCode(code);
            order.setErrorMessage("pay failed: " + code);
        }
        // Runs on both outcomes and only after the order is updated, so the callback always sees
        // the final code.
        manager.exitCallbackRun(order);
    }
}
