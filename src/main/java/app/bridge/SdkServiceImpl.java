/*
 * Forwards app and activity lifecycle events to the SocialManager singleton through the
 * SdkLifecycle hooks. preload only calls getInstance and discards the result, initSdk calls init,
 * and each activity hook passes its activity to the matching create, pause or resume method.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

import com.e.social.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.sdk.lifecycle.SdkLifecycle;

/**
 * 初始化-SDK
 */
@ServiceImpl()
public class SdkServiceImpl implements SdkLifecycle {
    @Override
    public void preload() {
        SocialManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void initSdk(Context context) {
        // 初始化SDK
       SocialManager.getInstance().init();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }
}
