package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-center app registration: no app id is registered. */
public class MiAppInfo {
    public String getAppId() {
        // Always empty, unlike the real class, which gives back the app id set on it.
        return "";
    }
}
