package app.bridge;

import android.app.Activity;
import android.content.Context;

import com.e.social.vzYI;
import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.sdk.lifecycle.SdkLifecycle;

/**
 * 初始化-SDK
 */
@ServiceImpl()
public class SdkServiceImpl implements SdkLifecycle {
    @Override
    public void preload() {
        vzYI.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        vzYI.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        vzYI.getInstance().activityOnPause(activity);
    }

    @Override
    public void initSdk(Context context) {
        // 初始化SDK
       vzYI.getInstance().init();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        vzYI.getInstance().activityOnResume(activity);
    }
}
