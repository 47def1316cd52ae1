package com.xiaomi.gamecenter.sdk;

/** Stand-in for the billing service's result listener. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
