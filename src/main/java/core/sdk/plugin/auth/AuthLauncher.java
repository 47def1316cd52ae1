package core.sdk.plugin.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

/** Opens the real-name verify screen. */
public class AuthLauncher {
    private static final AuthLauncher instance = new AuthLauncher();

    public static AuthLauncher getInstance() {
        return instance;
    }

    public void start2(Context context) throws InterruptedException {
        Intent intent = new Intent(context, MiVerifyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
