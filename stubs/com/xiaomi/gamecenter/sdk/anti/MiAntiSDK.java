package com.xiaomi.gamecenter.sdk.anti;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

/** Stand-in for the anti-addiction service: it keeps the player and logs its start. */
public class MiAntiSDK {
    private static UserInfo userInfo;

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void start(String packageName) {
        // Only logs; unlike the real service, no play-time limits are checked or enforced.
        Log.i("MiAntiSDK", "start " + packageName + " uid=" + (userInfo == null ? null : userInfo.getUid())
                + " identified=" + (userInfo != null && userInfo.isIdentified()));
    }
}
