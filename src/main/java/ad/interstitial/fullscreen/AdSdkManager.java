package ad.interstitial.fullscreen;

import android.text.TextUtils;

import app.config.asset.MainThreadDispatcher;

/**
 * Start-up of the ad mediation service for the app id; slots wait until it reports ready.
 */
public class AdSdkManager {
    public interface InitCallback {
        void onSuccess();
    }

    private static AdSdkManager instance;
    private boolean initialized;
    private String appId;

    public static synchronized AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getAppId() {
        return appId;
    }

    public void init(final String appId, final InitCallback callback) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.this.appId = TextUtils.isEmpty(appId) ? "" : appId;
                initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
