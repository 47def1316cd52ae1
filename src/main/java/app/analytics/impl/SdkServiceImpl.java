/*
 * Gives the service locator an SdkService, found through @ServiceImpl. Every call goes straight to
 * the AnalyticsHub singleton, with arguments passed on unchanged. The class holds no state, so
 * call order and timing are left to AnalyticsHub.
 */
package app.analytics.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.torvoria.bfs.AnalyticsHub;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.analytics.common.base.service.provider.SdkService;

@ServiceImpl
public class SdkServiceImpl implements SdkService {

    @Override
    public void initSdk() {
        // Only fetches the singleton, which forces it to be created before any of the other
        // forwarding calls need it.
        AnalyticsHub.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void attachApplication(Application application, Context context) {
        // Both the application and its base context are passed on, because the hub's attach hook
        // takes the two together.
        AnalyticsHub.getInstance().applicationAttachBaseContext(application,context);
    }

    @Override
    public void init(Context context) {
        AnalyticsHub.getInstance().init(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsHub.getInstance().applicationOnCreate(application);
    }


    @Override
    public void trackEvent(Context context, String event, HashMap<String, String> map) {
        AnalyticsHub.getInstance().event(context,event,map);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsHub.getInstance().activityOnResume(activity);
    }
}
