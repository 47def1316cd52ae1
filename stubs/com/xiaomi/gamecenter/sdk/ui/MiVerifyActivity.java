package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

/** Stand-in for the real-name service's verify screen: the account it verifies comes in the intent's extras. */
public class MiVerifyActivity extends Activity {
    public static final String EXTRA_SERVICE_TOKEN = "serviceToken";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_OPEN_ID = "openId";

    public static String getServiceToken(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_SERVICE_TOKEN);
    }

    public static long getUid(MiVerifyActivity activity) {
        return activity.getIntent().getLongExtra(EXTRA_UID, 0L);
    }

    public static String getSession(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_SESSION);
    }

    public static String getOpenId(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_OPEN_ID);
    }
}
