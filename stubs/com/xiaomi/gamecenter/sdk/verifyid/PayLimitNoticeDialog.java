package com.xiaomi.gamecenter.sdk.verifyid;

/** Stand-in for the billing service's minors' pay-limit notice: the actions it reports. */
public class PayLimitNoticeDialog {

    public interface OnActionListener {
        void onConfirm();

        void onDismiss();
    }
}
