package com.xiaomi.hy.dj;

/** Stand-in for the payment channel's result callback. */
public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String result);
}
