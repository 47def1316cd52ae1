/*
 * Handles key events for an SdkWebView. Unless a hot-fix patch answers first, a back-key press is
 * consumed in one of three ways: reloading a fixed URL when the view is not ready, loading an
 * entry taken from the inner web view's own history, or calling the platform WebView's goBack. Any
 * other key, or a back press with nowhere to go, is left to the next handler.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import Strings.obfuscation.runtime.text.decoder.StringDecoder;
import Strings.obfuscation.runtime.text.decoder.ByteArrayDecoder;

/**
 * WebView 的 onKeyListener ,用于监听系统的 backKey
 */
public class BackKeyListener implements View.OnKeyListener {

    /**
     * The view whose readiness and history are checked on every key event; fixed at construction.
     */
    public final SdkWebView webView;

    public BackKeyListener(SdkWebView sdkWebView) {
        this.webView = sdkWebView;
    }


    /**
     * Patch hook passed to PatchProxy; when a patch supports this method, its result replaces the
     * body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 存在热修复补丁时交由补丁处理
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Only the down action reacts, so one press does not navigate twice when its up event
            // arrives.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (!SdkWebView.isReady(this.webView)) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 146));
                    webView.loadUrl(ByteArrayDecoder.decode(new byte[]{}, 17));
                    return true;
                }

                Logger.e(ByteArrayDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 68));
                Logger.e(StringDecoder.decode(new byte[]{}, 123));
                String url = this.webView.innerWebView.gobackHistory();
                Logger.e(StringDecoder.decode(new byte[]{}, 155) + url);
                // A null or empty URL from the inner history falls through to the WebView's own
                // back stack.
                if (!TextUtils.isEmpty(url)) {
                    webView.loadHistory(url);
                    return true;
                }

                if (webView.getWebView().canGoBack()) {
                    webView.getWebView().goBack();
                    return true;
                }

            }
            // Returning false leaves the event unconsumed.
            return false;
        }
    }
}
