/*
 * Starts the ad mediation SDK on each init call and remembers whether it came up. The app id and
 * the app's visible label go to MiMoNewSdk.init. Only the success callback marks the manager
 * initialized and runs the caller's InitCallback.
 */
package ad.interstitial.fullscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MiMoNewSdk;

import app.ads.sdk.wrapper.ActivityTracker;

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
        // A null or empty id is stored as "", so getAppId never returns null once init has run.
        this.appId = TextUtils.isEmpty(appId) ? "" : appId;
        // ActivityTracker must already hold the application before init is called, since its
        // context feeds both the label lookup and the SDK.
        Context context = ActivityTracker.getInstance().getApplication();
        MiMoNewSdk.init(context, this.appId, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                new MiMoNewSdk.IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // A failure only logs: initialized stays false and the caller's callback never
                // runs, so calling init again is the way to retry.
                Log.w("AdSdkManager", "mediation start failed: " + errorCode);
            }
        });
    }
}
