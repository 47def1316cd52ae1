/*
 * Forwards the game activity's lifecycle callbacks to every implementation registered under two
 * service types in a lazily built registry. Destroy, new intents and activity results go to two
 * fixed singletons instead. The first onCreated also sets up each registered service once and
 * advances the startup report through levels 1, 2 and 3; later creates only pass the activity on.
 * Each call is wrapped so that a failing service logs a warning instead of stopping the others or
 * crashing the activity.
 */
package app.records.core.platform.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.e.social.SocialManager;
import com.service.registry.ServiceRegistry;
import com.torvoria.bfs.AnalyticsHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.sdk.lifecycle.SdkLifecycle;
import app.ads.sdk.wrapper.StatsReporter;
import app.analytics.common.base.service.provider.SdkService;
import app.core.reflect.hidden.service.vendor.EventReporter;

/**
 * Fans the game activity's life cycle out to the SDK services of the service registry
 * (the analytics service and the social-SDK service) and to the plug-ins that take
 * new intents, activity results and destroy; the first create reports the startup funnel's levels 1-3.
 */
public final class GameLifecycleHelper {
    private static final String TAG = "GameLifecycle";
    /**
     * Built on the first lookup and then reused for the life of the process. Access goes through
     * the synchronized services method.
     */
    private static HashMap<Class, SparseArray<Object>> serviceMap;
    /**
     * Set by the first onCreated and never reset, so SDK setup runs once per process even when the
     * activity is recreated.
     */
    private static boolean sdkStarted;

    private GameLifecycleHelper() {
    }

    /**
     * Returns a new list of the implementations for the type, in the SparseArray's ascending key
     * order. A type with nothing registered gives an empty list, not null.
     */
    static synchronized List<Object> services(Class<?> type) {
        if (serviceMap == null) {
            serviceMap = new ServiceRegistry().getServiceMap();
        }
        List<Object> list = new ArrayList<>();
        SparseArray<Object> impls = serviceMap.get(type);
        // The impls != null check inside the loop condition makes a missing type skip the loop.
        for (int i = 0; impls != null && i < impls.size(); i++) {
            list.add(impls.valueAt(i));
        }
        return list;
    }

    /**
     * Catches every Throwable, including Errors such as a missing SDK class, so that only a
     * warning is logged. When service is a Class, that class's name is logged instead of
     * "java.lang.Class".
     */
    private static void run(Object service, Runnable job) {
        try {
            job.run();
        } catch (Throwable e) {
            Log.w(TAG, (service instanceof Class ? ((Class<?>) service).getName() : service.getClass().getName()) + ": " + e);
        }
    }

    public static void onCreated(final Activity activity) {
        // The value is captured before the flag flips, so both loops below see the same answer.
        final boolean first = !sdkStarted;
        sdkStarted = true;
        final Application app = activity.getApplication();
        for (Object s : services(EventReporter.class)) {
            // Every implementation registered under EventReporter must be an SdkService. This cast
            // runs outside run, so a wrong type would escape onCreated.
            final SdkService sdk = (SdkService) s;
            run(s, () -> {
                // The order matters: attach, application create, SDK init, then activity create,
                // with a level reported after each stage. If onApplicationCreate throws, only
                // level 1 has been reported and onActivityCreate is skipped for that service.
                if (first) {
                    sdk.attachApplication(app, app.getApplicationContext());
                    StatsReporter.advanceLevel(1);
                    sdk.onApplicationCreate(app);
                    StatsReporter.advanceLevel(2);
                    sdk.initSdk();
                    sdk.init(app.getApplicationContext());
                    StatsReporter.advanceLevel(3);
                }
                sdk.onActivityCreate(activity);
            });
        }
        for (Object s : services(SdkLifecycle.class)) {
            final SdkLifecycle sdk = (SdkLifecycle) s;
            run(s, () -> {
                if (first) {
                    // Each SdkLifecycle service is preloaded before its initSdk call, and only on
                    // the first create.
                    sdk.preload();
                    sdk.initSdk(app.getApplicationContext());
                }
                sdk.onActivityCreated(activity);
            });
        }
    }

    public static void onResumed(final Activity activity) {
        for (Object s : services(EventReporter.class)) {
            // Here the cast runs inside run, so a wrong type is caught and logged like any other
            // failure.
            run(s, () -> ((SdkService) s).onActivityResume(activity));
        }
        for (Object s : services(SdkLifecycle.class)) {
            run(s, () -> ((SdkLifecycle) s).onActivityResumed(activity));
        }
    }

    public static void onPaused(final Activity activity) {
        for (Object s : services(EventReporter.class)) {
            run(s, () -> ((SdkService) s).onActivityPause(activity));
        }
        for (Object s : services(SdkLifecycle.class)) {
            run(s, () -> ((SdkLifecycle) s).onActivityPaused(activity));
        }
    }

    public static void onDestroyed(final Activity activity) {
        // Destroy reaches only the analytics hub singleton and none of the registry services.
        run(AnalyticsHub.class, () -> AnalyticsHub.getInstance().activityOnDestroy(activity));
    }

    public static void dispatchNewIntent(final Activity activity, final Intent intent) {
        // New intents go only to the social manager.
        run(SocialManager.class, () -> SocialManager.getInstance().activityOnNewIntent(activity, intent));
    }

    public static void dispatchResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // The social manager gets the result first and the analytics hub second. Each call is
        // wrapped separately, so a failure in the first does not stop the second.
        run(SocialManager.class, () -> SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data));
        run(AnalyticsHub.class, () -> AnalyticsHub.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data));
    }
}
