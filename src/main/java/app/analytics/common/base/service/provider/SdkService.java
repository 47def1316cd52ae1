/*
 * Contract for the analytics service: application attach and create hooks, SDK start-up, activity
 * create, pause and resume hooks, and trackEvent, which takes an event name and a map of string
 * parameters.
 */
package app.analytics.common.base.service.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics service's contract: start-up, lifecycle and event tracking. */
public interface SdkService {
    void initSdk();

    void attachApplication(Application application, Context context);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void trackEvent(Context context, String event, HashMap<String, String> map);
}
