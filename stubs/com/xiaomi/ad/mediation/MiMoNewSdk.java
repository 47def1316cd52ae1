package com.xiaomi.ad.mediation;

import android.content.Context;

/**
 * Stand-in for the ad mediation SDK's start-up: it answers success on the main thread.
 */
public class MiMoNewSdk {
    public interface IMediationConfigInitListener {
        void onSuccess();

        void onFailed(int errorCode);
    }

    public static void init(Context context, String appId, String appName, final IMediationConfigInitListener listener) {
        StubAdScreen.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
