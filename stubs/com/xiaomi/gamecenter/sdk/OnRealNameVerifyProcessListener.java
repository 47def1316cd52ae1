package com.xiaomi.gamecenter.sdk;

/** Stand-in for the real-name service's result listener. */
public interface OnRealNameVerifyProcessListener {
    void closeProgress();

    void onSuccess();

    void onFailure();
}
