package com.melvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.sdk.wrapper.ActivityTracker;
import core.sdk.base.app.auth.AuthConfig;

@RunWith(RobolectricTestRunner.class)
public class RealNameVerifierTest {

    @Test
    public void verificationStartsTheSignInScreenOnceWhenRequired() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthConfig.getInstance().setAuthRequired(true);
        RealNameVerifier.inited = false;

        new RealNameVerifier().init(activity);
        new RealNameVerifier().init(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
