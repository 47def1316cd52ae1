/*
 * Checks RennoMexActivity, a WebView screen that loads the URL passed in its intent extra.
 * Robolectric does not render pages, so the tests call the shadow's title callback, error callback
 * and download listener directly and then read the views and fields they change. open builds the
 * screen for a URL, and request supplies a fixed-URL request differing only in the main-frame
 * flag.
 */
package com.rennomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jh.mhllw.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Map;

import app.common.util.text.codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class RennoMexActivityTest {

    @Test
    public void localPageIsLoadedTitledAndBackKeyLeaves() throws Exception {
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.html");
        try (FileWriter w = new FileWriter(page)) {
            w.write("<html><head><title>Local page</title></head><body>hi</body></html>");
        }
        String url = "file://" + page.getAbsolutePath();
        // The extra key comes from StringDecoder, the same call open uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RennoMexActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 134), url);
        RennoMexActivity activity = Robolectric.buildActivity(RennoMexActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.c31);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // JavaScript must be enabled on the page's settings.
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The received title must be copied into the ue text view.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Local page");
        assertEquals("Local page", ((TextView) activity.findViewById(R.id.ue)).getText().toString());

        // The shadow WebView has nothing to go back to, so the back key finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlTheScreenCloses() {
        // Without the URL extra, the screen finishes during setup.
        RennoMexActivity activity = Robolectric.buildActivity(RennoMexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RennoMexActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    private static RennoMexActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RennoMexActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 134), url);
        return Robolectric.buildActivity(RennoMexActivity.class, intent).setup().get();
    }

    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            // Only isForMainFrame varies between the two requests; the rest is fixed.
            public Uri getUrl() { return Uri.parse("https://example.com/logo.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void secureSettingsAndOnlyAMainFrameErrorShowsTheErrorPage() {
        RennoMexActivity activity = open("https://example.com/");
        WebView webView = activity.findViewById(R.id.c31);
        // Mixed content must be blocked.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // An error for a sub-resource leaves errorState at 0, keeps the error layout hidden and
        // loads no other URL; a null error object must be accepted.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), null);
        assertEquals(0, activity.errorState);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());

        // The same error for the main frame sets errorState to 1 and shows the error layout.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), null);
        assertEquals(1, activity.errorState);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
    }

    @Test
    public void downloadDialogShowsAgainAfterTheBackKeyClosedIt() {
        RennoMexActivity activity = open("https://example.com/");
        WebView webView = activity.findViewById(R.id.c31);
        // Starting a download shows a dialog.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/a.apk", "", "", "", 10);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        // The back key closes the dialog, and draining the looper lets the dismissal finish before
        // the next download.
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/b.apk", "", "", "", 10);
        // The next download must show a new dialog rather than the closed one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
