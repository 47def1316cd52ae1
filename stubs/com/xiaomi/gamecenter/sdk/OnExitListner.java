package com.xiaomi.gamecenter.sdk;

/** Stand-in for the exit dialog's result listener. */
public interface OnExitListner {
    void onExit(int code);
}
