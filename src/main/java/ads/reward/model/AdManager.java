/*
 * Entry point for ad views over whatever activity ActivityTracker reports as on top. addView
 * places a native ad view, getContainer finds or creates a full-screen frame tagged with a key,
 * and dispatchEvent takes down what was registered under a key. Every view placed here is also
 * registered in AdManager2, which owns removal.
 */
package ads.reward.model;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.sdk.wrapper.ActivityTracker;

/**
 * The app's ad screens: named full-screen containers over the top activity for ads shown without
 * a host, and native ad views put over it.
 */
public class AdManager {
    private static AdManager manager;

    public static synchronized AdManager getManager() {
        if (manager == null) {
            manager = new AdManager();
        }
        return manager;
    }

    public Application getApplication() {
        return ActivityTracker.getInstance().getApplication();
    }

    /** Adds a native ad view over the top activity under the key. */
    public void addView(View view, String key) {
        // When there is no top activity, AdHost drops the view without adding or registering it.
        new AdHost(ActivityTracker.getInstance().getTopActivity()).addADView(view, key);
    }

    /** A slot's ad failed after it was put on screen: its views under the key come down. */
    public void dispatchEvent(String key) {
        Log.d("AdManager", "dispatchEvent " + key);
        AdManager2.getInstance().removeAd(key);
    }

    public ViewGroup getContainer(String key) {
        // Requires a top activity: both the lookup and the new frame hang off its content view.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Reuses a frame already tagged with this key, so repeated calls for one key share a
        // single container; tags are matched with equals.
        View found = content.findViewWithTag(key);
        if (found instanceof ViewGroup) {
            return (ViewGroup) found;
        }
        FrameLayout container = new FrameLayout(activity);
        container.setTag(key);
        content.addView(container, new FrameLayout.LayoutParams(-1, -1));
        AdManager2.getInstance().addAd(key, container);
        return container;
    }
}
