package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the real-name service's verify screen: the account it verifies comes in the intent's extras; on
 * opening it runs the verify-id request in the background, then closes.
 */
public class MiVerifyActivity extends Activity {
    public static final String EXTRA_SERVICE_TOKEN = "serviceToken";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_OPEN_ID = "openId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new VerifyIdRequestTask(MiVerifyActivity.this).run();
                finish();
            }
        }).start();
    }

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
