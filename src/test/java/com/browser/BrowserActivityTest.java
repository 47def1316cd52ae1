/*
 * Puts a privacy_policy_url value holding two comma-separated pages into com.pgrcuq.RemoteConfig,
 * asks app.config.RemoteConfig to show prompt 1 from a game activity, and builds BrowserActivity
 * from the intent that started. The page loads the second entry, takes its title from the
 * WebChromeClient callback, goes back inside the WebView while it can, and otherwise finishes.
 */
package com.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pgrcuq.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void privacyPolicyOfTheCompanyOpensTitledAndBackGoesBack() {
        // The value splits into two entries, and prompt index 1 picks the second one, which is why
        // the b page is loaded.
        RemoteConfig.update(Collections.singletonMap("privacy_policy_url", "file:///android_asset/a.html, file:///android_asset/b.html"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        app.config.RemoteConfig.getShared().showPrompt(game, 1);
        // The activity start is posted, so the looper must run before the started intent can be
        // read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(game).getNextStartedActivity();
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();

        assertEquals("file:///android_asset/b.html", shadowOf(page.webView).getLastLoadedUrl());
        // Calling the chrome client directly acts as the page reporting its title, which the
        // activity copies into titleView.
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "Policy B");
        assertEquals("Policy B", page.titleView.getText().toString());

        shadowOf(page.webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        // Back with history calls goBack once and keeps the activity open.
        assertFalse(page.isFinishing());
        shadowOf(page.webView).setCanGoBack(false);
        page.onBackPressed();
        // Back with no history finishes the activity.
        assertTrue(page.isFinishing());
    }
}
