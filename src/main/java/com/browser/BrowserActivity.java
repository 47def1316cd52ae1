/*
 * Shows one web page passed in through the launching intent. It reads a PageData extra and builds
 * a vertical layout with a title TextView above a WebView, then loads the URL. The title comes
 * from PageData when it has one; otherwise it comes from the page's own title once the WebView
 * reports it. Back presses step through the WebView history before leaving the screen.
 */
package com.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.codec.strings.decoder.ByteArrayDecoder;
import app.ui.widget.text.model.PageData;

/** A plain web page screen for the PageData that BrowserLauncher.launch hands over: its title on top, the page below. */
public class BrowserActivity extends Activity {
    TextView titleView;
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageData pageData = getIntent().getParcelableExtra(ByteArrayDecoder.decode(new byte[]{}, 59));
        // With no data or no URL there is nothing to show, so the screen closes at once. webView
        // then stays null, which onBackPressed checks for.
        if (pageData == null || pageData.url == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setText(pageData.title);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only when PageData gave none, so a supplied title is
                // never overwritten by later page loads.
                if (pageData.title == null) {
                    titleView.setText(title);
                }
            }
        });
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A height of 0 with weight 1 lets the WebView take all the space left below the
        // wrap-content title.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        webView.loadUrl(pageData.url);
    }

    @Override
    public void onBackPressed() {
        // Null when onCreate finished early, in which case back simply leaves the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
