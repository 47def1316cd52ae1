/*
 * Wraps a WebView in a frame layout and records every URL sent through loadUrl in InnerWebView, so
 * back navigation can pop that record. loadHistory shows a page without recording it, so going
 * back doesn't push the same page again. The ready flag goes false when a page starts and true
 * when it finishes.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

/** A web page view that keeps its own page history, so the back key can walk it. */
public class SdkWebView extends FrameLayout {
    public final InnerWebView innerWebView = new InnerWebView();
    private final WebView webView;
    private boolean ready;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ready = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
            }
        });
        webView.setOnKeyListener(new BackKeyListener(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * False until the first page finishes, and again while any later page loads.
     */
    public static boolean isReady(SdkWebView view) {
        return view.ready;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        innerWebView.push(url);
        webView.loadUrl(url);
    }

    public void loadHistory(String url) {
        webView.loadUrl(url);
    }

    /** The pages this view loaded, newest last. */
    public static class InnerWebView {
        private final Deque<String> history = new ArrayDeque<>();

        void push(String url) {
            history.addLast(url);
        }

        /** Drops the current page and returns the one before it, or null when there is none. */
        public String gobackHistory() {
            // With one page or none there is nothing to go back to, and the record stays as it is;
            // history [a, b, c] drops c and returns b, leaving [a, b].
            if (history.size() < 2) {
                return null;
            }
            history.removeLast();
            return history.peekLast();
        }
    }
}
