/*
 * Hosts one web page in a WebView opened with a URL, a title and an optional no-close flag passed
 * as intent extras, and reports outcomes to the caller through setResult. onCreate configures the
 * settings and layout, then wires four inner helpers. PageClient switches the loading and error
 * views as pages start, finish or fail. ChromeClient tracks progress and title, shows page alerts
 * as native dialogs and starts file picking. DownloadHandler asks before queueing a download with
 * CacheManager, and RewardBridge lets page script set result codes 2 or 3 or close the screen;
 * errorState and the two overlay views are shared between PageClient and the retry button.
 */
package com.rennomex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.mhllw.mi.R;

import java.math.BigDecimal;

import app.common.util.text.codec.ByteArrayDecoder;
import app.common.util.text.codec.StringDecoder;
import app.data.storage.cache.log.Logger2;
import app.data.storage.cache.work.CacheManager;
import app.ui.widget.text.model.PageData;

public class RennoMexActivity extends Activity {
    /**
     * Request code for the file chooser; onActivityResult only delivers a picked file when the
     * returned code matches this value.
     */
    private static final int REQUEST_FILE_CHOOSER = 36865;
    /**
     * Holds the WebView's pending file-pick callback from onShowFileChooser until onActivityResult
     * answers it, after which it is reset to null so it is answered at most once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public WebView webView;
    /**
     * Set to 1 when a main page fails to load, and back to 0 only by the retry button; while it is
     * 1, every finished page load shows the error layout again.
     */
    public int errorState = 0;
    /**
     * May be null if the layout lacks the view, so every use is guarded by a null check.
     */
    public View loadingView = null;
    public RelativeLayout errorLayout;
    public TextView retryView;
    /**
     * Latest load progress (0 to 100) reported by the WebView.
     */
    public int progress;

    public class PageClient extends WebViewClient {
        public PageClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clears any error overlay left from an earlier failure and shows the spinner for the
            // new load; errorState is not reset here, so the overlay can reappear in
            // onPageFinished.
            Log.d(ByteArrayDecoder.decode(new byte[]{}, 209), ByteArrayDecoder.decode(new byte[]{}, 143));
            RennoMexActivity.this.errorLayout.setVisibility(View.GONE);
            if (RennoMexActivity.this.loadingView != null) {
                RennoMexActivity.this.loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 22), ByteArrayDecoder.decode(new byte[]{}, 40));
            if (RennoMexActivity.this.loadingView != null) {
                RennoMexActivity.this.loadingView.setVisibility(View.GONE);
            }
            // After a failure, onReceivedError loads replacement pages, and their own completion
            // would hide nothing; this re-shows the error layout so the failure stays visible once
            // loading ends.
            if (RennoMexActivity.this.errorState == 1 && RennoMexActivity.this.errorLayout != null) {
                RennoMexActivity.this.errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 61) + error);
            // Errors from sub-resources such as images or scripts are ignored, so only a failed
            // top-level page switches the screen to the error state.
            if (!request.isForMainFrame()) {
                return;
            }
            RennoMexActivity.this.errorState = 1;
            if (RennoMexActivity.this.loadingView != null) {
                RennoMexActivity.this.loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                // Two decoded URLs are loaded one after the other, so the failed page is replaced
                // rather than left showing the WebView's own error page.
                view.loadUrl(ByteArrayDecoder.decode(new byte[]{}, 1));
                RennoMexActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 157) + StringDecoder.decode(new byte[]{}, 146));
            }
            if (RennoMexActivity.this.errorLayout != null) {
                RennoMexActivity.this.errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older callback has no frame check, so every error it reports marks the page as
            // failed.
            Log.d(ByteArrayDecoder.decode(new byte[]{}, 195), ByteArrayDecoder.decode(new byte[]{}, 138) + description);
            RennoMexActivity.this.errorState = 1;
            if (RennoMexActivity.this.loadingView != null) {
                RennoMexActivity.this.loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 107));
                RennoMexActivity.this.webView.loadUrl(ByteArrayDecoder.decode(new byte[]{}, 1) + StringDecoder.decode(new byte[]{}, 83));
            }
            if (RennoMexActivity.this.errorLayout != null) {
                RennoMexActivity.this.errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(ByteArrayDecoder.decode(new byte[]{}, 39), ByteArrayDecoder.decode(new byte[]{}, 95));
            RennoMexActivity.this.errorLayout.setVisibility(View.GONE);
            // URLs with either decoded prefix stay inside the WebView: returning false lets it
            // load them itself.
            if (url.startsWith(ByteArrayDecoder.decode(new byte[]{}, 140)) || url.startsWith(ByteArrayDecoder.decode(new byte[]{}, 162))) {
                return false;
            }
            // Other schemes are handed to an external app
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(ByteArrayDecoder.decode(new byte[]{}, 20), uri);
                RennoMexActivity.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 157) + newProgress);
            RennoMexActivity.this.progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(ByteArrayDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 26) + title);
            // The page title is shown only when the launching intent gave no title extra (missing
            // or empty), so a caller-supplied title is never overwritten.
            String titleExtra = RennoMexActivity.this.getIntent().getStringExtra(ByteArrayDecoder.decode(new byte[]{}, 243));
            TextView textView = (TextView) RennoMexActivity.this.findViewById(R.id.ue);
            if (titleExtra == null || titleExtra.length() == 0) {
                textView.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(ByteArrayDecoder.decode(new byte[]{}, 58), ByteArrayDecoder.decode(new byte[]{}, 182) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String alertTitle = ByteArrayDecoder.decode(new byte[]{}, 102);
            String okText = StringDecoder.decode(new byte[]{}, 64);
            // The default title and button text are kept when the device language matches the
            // decoded code; any other language swaps in alternative text.
            if (!RennoMexActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(ByteArrayDecoder.decode(new byte[]{}, 163))) {
                alertTitle = StringDecoder.decode(new byte[]{}, 10);
                okText = StringDecoder.decode(new byte[]{}, 10);
            }
            builder.setTitle(alertTitle).setMessage(message).setPositiveButton(okText, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v(ByteArrayDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 223) + keyCode + ByteArrayDecoder.decode(new byte[]{}, 68) + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The script alert is confirmed right away instead of on button press, so page
            // JavaScript resumes while the native dialog is still showing.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 147));
            // Any earlier callback still held is replaced without being answered; the new one is
            // answered in onActivityResult.
            RennoMexActivity.this.filePathCallback = callback;
            RennoMexActivity.this.openFileChooser();
            return true;
        }
    }

    public class DownloadHandler implements DownloadListener {
        /**
         * URL of the most recent download request; it is what the positive button downloads, even
         * if it arrived after the dialog opened.
         */
        public String pendingUrl;
        /**
         * Non-null while a confirmation dialog is showing; each of the three ways of closing it
         * resets it to null so a later download can open a new one.
         */
        public Dialog dialog;

        public DownloadHandler() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            // The URL is stored before the null check, so a second download started while the
            // dialog is open replaces the pending URL instead of opening a second dialog.
            this.pendingUrl = url;
            if (this.dialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 59);
                String message = ByteArrayDecoder.decode(new byte[]{}, 143);
                String okText = ByteArrayDecoder.decode(new byte[]{}, 164);
                String cancelText = StringDecoder.decode(new byte[]{}, 194);
                if (!RennoMexActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 186))) {
                    title = StringDecoder.decode(new byte[]{}, 105);
                    message = StringDecoder.decode(new byte[]{}, 155);
                    okText = ByteArrayDecoder.decode(new byte[]{}, 240);
                    cancelText = ByteArrayDecoder.decode(new byte[]{}, 162);
                }
                this.dialog = new AlertDialog.Builder(RennoMexActivity.this).setTitle(title).setMessage(message).setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        startPendingDownload(DownloadHandler.this.pendingUrl);
                        DownloadHandler.this.dialog = null;
                    }
                }).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        DownloadHandler.this.dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog2) {
                        DownloadHandler.this.dialog = null;
                    }
                }).show();
                // Touching outside does not close the dialog; only the buttons or Back do, and
                // each path clears the dialog field.
                this.dialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void startPendingDownload(String url) {
            PageData pageData = new PageData();
            pageData.wifiOnly = 0;
            pageData.persistent = 0;
            pageData.priority = 1;
            // The file name is one of two decoded values chosen by the device language.
            pageData.fileName = RennoMexActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(ByteArrayDecoder.decode(new byte[]{}, 167)) ? StringDecoder.decode(new byte[]{}, 70) : ByteArrayDecoder.decode(new byte[]{}, 236);
            pageData.url = url;
            pageData.retries = 0;
            CacheManager cacheManager = CacheManager.getInstance(RennoMexActivity.this);
            // The cache request takes only the URL and file name from pageData.
            CacheManager.CacheRequest cacheRequest = new CacheManager.CacheRequest(pageData.url);
            cacheRequest.setFileName(pageData.fileName);
            // Adding the current time in milliseconds to the decoded prefix gives each download
            // its own subdirectory, so repeated downloads of the same name do not share a folder.
            cacheRequest.setSubDir(StringDecoder.decode(new byte[]{}, 6) + System.currentTimeMillis());
            cacheManager.enqueue(cacheRequest);
        }
    }

    /**
     * Exposed to page script under a decoded name; WebView calls these methods on a background
     * thread, not the UI thread.
     */
    public final class RewardBridge {
        @JavascriptInterface
        public void giveReward(String key) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 111), key);
            // The result is only delivered when the activity finishes, and a later call to any
            // result-setting method replaces it.
            RennoMexActivity.this.setResult(2, intent);
        }

        @JavascriptInterface
        public void jumpTo(String aes) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 186), aes);
            // Result code 3 carries the string under a different extra key from giveReward's code
            // 2.
            RennoMexActivity.this.setResult(3, intent);
        }

        @JavascriptInterface
        public void goback() {
            // Closes the screen through the same path as the Back key and close button.
            RennoMexActivity.this.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.npx);
        this.loadingView = findViewById(R.id.nrr);
        this.errorLayout = (RelativeLayout) findViewById(R.id.wwv);
        this.retryView = (TextView) findViewById(R.id.cym);
        this.errorLayout.setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.jg0);
        // The text is replaced only when the view exists and the device language differs from the
        // decoded code.
        if (!(textView == null || getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(ByteArrayDecoder.decode(new byte[]{}, 139)))) {
            textView.setText(StringDecoder.decode(new byte[]{}, 191));
        }
        this.webView = (WebView) findViewById(R.id.c31);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 134));
        String noCloseButton = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 159));
        String title = intent.getStringExtra(ByteArrayDecoder.decode(new byte[]{}, 19));
        // Built-in zoom is enabled only when the title extra equals one of two decoded values;
        // otherwise it is explicitly turned off.
        if (!TextUtils.isEmpty(title) && (title.equals(StringDecoder.decode(new byte[]{}, 133)) || title.equals(StringDecoder.decode(new byte[]{}, 178)))) {
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }
        int orientation = getResources().getConfiguration().orientation;
        // The first check adds nothing beyond the portrait check, so this runs in portrait with a
        // matching title. Example: 720px wide gives 720/860 = 0.837, rounded half-up to 0.84,
        // times 230 = 193; 1080px gives 1.26, capped at 1.0, so 230.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && (orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(title) && title.equals(StringDecoder.decode(new byte[]{}, 87)))) {
            // Scale text by screen width relative to 860px, capped at 230%
            settings.setTextZoom((int) (Math.min(new BigDecimal(((float) getResources().getDisplayMetrics().widthPixels) / 860.0f).setScale(2, 4).doubleValue(), 1.0d) * 230.0d));
        }
        if (url != null) {
            this.webView.loadUrl(url);
        } else {
            // Without a URL a language-dependent toast is shown and the activity finishes;
            // finish() does not return early, so the setup below still runs.
            Toast.makeText(this, getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 192)) ? StringDecoder.decode(new byte[]{}, 211) : ByteArrayDecoder.decode(new byte[]{}, 5), Toast.LENGTH_SHORT).show();
            finish();
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 106), ByteArrayDecoder.decode(new byte[]{}, 232) + url);
        this.retryView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Fades the tapped view back in over 300 ms as feedback for the tap.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                if (RennoMexActivity.this.webView != null) {
                    RennoMexActivity.this.errorLayout.setVisibility(View.GONE);
                    // Retries the URL from the launching intent, not the last page shown, and
                    // clears errorState so the retried load is not shown as failed.
                    if (!TextUtils.isEmpty(url)) {
                        if (RennoMexActivity.this.loadingView != null) {
                            RennoMexActivity.this.loadingView.setVisibility(View.VISIBLE);
                        }
                        RennoMexActivity.this.errorState = 0;
                        RennoMexActivity.this.webView.loadUrl(url);
                    }
                }
            }
        });
        this.webView.setWebViewClient(new PageClient());
        this.webView.setWebChromeClient(new ChromeClient());
        this.webView.setDownloadListener(new DownloadHandler());
        this.webView.addJavascriptInterface(new RewardBridge(), ByteArrayDecoder.decode(new byte[]{}, 144));
        // The flag counts as set whenever the extra is present, whatever its value.
        if (noCloseButton != null) {
            ImageButton imageButton = (ImageButton) findViewById(R.id.i9_);
            if (imageButton != null) {
                ViewGroup viewGroup = (ViewGroup) imageButton.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(imageButton);
                }
                // With the close button removed, the WebView fills its parent below the view with
                // id ixd, with zero margins.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.ixd);
                layoutParams.setMargins(0, 0, 0, 0);
                this.webView.setLayoutParams(layoutParams);
            }
        }
        if (title != null) {
            ((TextView) findViewById(R.id.ue)).setText(title);
        }
    }

    public final void openFileChooser() {
        // Action, category, MIME type and chooser title are all decoded values; the pick comes
        // back in onActivityResult under REQUEST_FILE_CHOOSER.
        Intent intent = new Intent(ByteArrayDecoder.decode(new byte[]{}, 131));
        intent.addCategory(ByteArrayDecoder.decode(new byte[]{}, 185));
        intent.setType(StringDecoder.decode(new byte[]{}, 234));
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 39)), REQUEST_FILE_CHOOSER);
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(StringDecoder.decode(new byte[]{}, 239), ByteArrayDecoder.decode(new byte[]{}, 10) + requestCode + ByteArrayDecoder.decode(new byte[]{}, 186));
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FILE_CHOOSER && this.filePathCallback != null) {
                // Answers with a one-element array whose entry is null when the result carries no
                // intent.
                this.filePathCallback.onReceiveValue(new Uri[]{data == null ? null : data.getData()});
                this.filePathCallback = null;
            }
        } else if (resultCode == RESULT_CANCELED && this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    public void onFreegetButtonClick(View view) {
        // Sets result code 2 without extras, unlike giveReward, which adds the key.
        setResult(2);
        finish();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Finishing without calling super, so Back always closes the screen and never steps back
        // through the WebView's history.
        finish();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is taken over; it is consumed and closes the screen.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }
}
