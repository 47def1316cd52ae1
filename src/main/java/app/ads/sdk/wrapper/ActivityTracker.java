/*
 * Singleton registered as the application's activity lifecycle callbacks. It keeps the live
 * activities with the most recently created or resumed one last, counts started activities to
 * judge foreground state, and tells listeners when the app returns to the foreground. init must
 * run before any callback arrives, and before getApplication, getContext or getAppContext return
 * non-null. The XML reader is only stored here for other code to fetch.
 */
package app.ads.sdk.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.config.remote.XmlElementReader;

/**
 * Follows the app's activities: the application, the activity on top, whether the app is in the
 * foreground, and the remote flat XML config once it has been read.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        /** Called with 1 each time the app comes back to the foreground. */
        void onResult(int code);
    }

    private static ActivityTracker instance;
    private Application application;
    /**
     * Ordered oldest to newest; an activity moves to the end when created or resumed and leaves
     * only when destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Count of activities started and not yet stopped; isInForeground reads any value above zero
     * as foreground.
     */
    private int started;
    private XmlElementReader xmlReader;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /** Registers the tracker; an activity passed in is taken as the current one. */
    public void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Re-registering only when the application changes keeps repeated init calls from adding
        // the callbacks twice.
        if (application != app) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
        // An activity passed in is added once, so it can be top even if its own created callback
        // came before registration.
        if (context instanceof Activity && !activities.contains(context)) {
            activities.add((Activity) context);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public Activity getTopActivity() {
        // Walks from newest to oldest and skips finishing activities, so one being closed never
        // counts as top; returns null when none remain.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Activity getActivity() {
        return getTopActivity();
    }

    public boolean isInForeground() {
        return started > 0;
    }

    public XmlElementReader getXmlReader() {
        return xmlReader;
    }

    public void setXmlReader(XmlElementReader reader) {
        xmlReader = reader;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        // Only the step from 0 to 1 notifies, so moving between activities, where the next starts
        // before the previous stops, stays silent; iterating a copy lets a listener add listeners
        // during the call.
        if (started == 1) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onResult(1);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below zero when a stop arrives for an activity that started
        // before registration.
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
