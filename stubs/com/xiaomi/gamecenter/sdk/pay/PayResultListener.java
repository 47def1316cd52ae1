package com.xiaomi.gamecenter.sdk.pay;

/** Stand-in for the billing service's caller callback. */
public interface PayResultListener {
    void onResult(int requestCode, String message);
}
