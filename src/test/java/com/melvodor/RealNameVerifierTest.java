/*
 * Tests RealNameVerifier's sign-in and verification paths. setting replaces the application
 * metadata with a single entry and reloads SyncManager so the new value takes effect. tearDown
 * puts "auth_required" back to false for later tests.
 */
package com.melvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.login.LoginActivity;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ads.sdk.wrapper.ActivityTracker;
import app.analytics.model.ChannelInfo;
import sdk.game.common.app.store.SyncManager;
import sdk.privacy.AgreementState;
import sdkcore.platform.channel.platform.AccountStore;

@RunWith(RobolectricTestRunner.class)
public class RealNameVerifierTest {

    private void setting(String key, String value) {
        Bundle meta = new Bundle();
        meta.putString(key, value);
        // The whole bundle is replaced, so only the one key given here is present afterwards.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
        SyncManager.getDefault().load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        setting("auth_required", "false");
    }

    @Test
    public void verificationStartsTheSignInScreenOnceWhenRequired() {
        // The tracker is initialised before any activity is built, so it is in place when the
        // verifier runs.
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setting("auth_required", "true");
        // inited is static; resetting it keeps an earlier test from hiding the first call.
        RealNameVerifier.inited = false;

        // Two init calls must start LoginActivity exactly once.
        new RealNameVerifier().init(activity);
        new RealNameVerifier().init(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openAuthAfterConsentVerifiesTheSignedInAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Replacing the metadata also drops "auth_required".
        setting("155", "");
        // Consent is reset and an account with uid and session is submitted before openAuth, which
        // needs both.
        AgreementState.getHolder(activity).reset();
        ChannelInfo account = new ChannelInfo();
        account.setUid("3392903");
        account.setSession("s-1");
        AccountStore.getInstance().submit(account);

        new RealNameVerifier().openAuth(activity);
        // openAuth starts the verify screen only after main-looper time passes; one second is
        // enough.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiVerifyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s-1", started.getStringExtra(MiVerifyActivity.EXTRA_SESSION));
        ShadowLog.clear();
        // Building the verify screen writes the "start ... identified=false" line under the tag
        // being watched.
        Robolectric.buildActivity(MiVerifyActivity.class, started).setup();
        String line = "start " + activity.getPackageName() + " uid=3392903 identified=false";
        // Polls up to 50 times at 100 ms, five seconds in all, before the final assertion.
        for (int i = 0; i < 50 && !ShadowLog.getLogsForTag("MiAntiSDK").toString().contains(line); i++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowLog.getLogsForTag("MiAntiSDK").toString().contains(line));
    }
}
