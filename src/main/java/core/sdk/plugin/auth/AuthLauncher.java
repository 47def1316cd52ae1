package core.sdk.plugin.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

import app.analytics.model.ChannelInfo;
import sdkcore.platform.channel.platform.AccountStore;

/** Opens the real-name verify screen for the signed-in channel account. */
public class AuthLauncher {
    private static final AuthLauncher instance = new AuthLauncher();

    public static AuthLauncher getInstance() {
        return instance;
    }

    public void start2(Context context) throws InterruptedException {
        Intent intent = new Intent(context, MiVerifyActivity.class);
        ChannelInfo account = AccountStore.getInstance().getAccount();
        if (account != null) {
            intent.putExtra(MiVerifyActivity.EXTRA_UID, Long.parseLong(account.getUid()));
            intent.putExtra(MiVerifyActivity.EXTRA_SESSION, account.getSession());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
