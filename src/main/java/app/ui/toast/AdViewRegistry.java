/*
 * Lazily created singleton that looks up the current activity and context through ActivityTracker.
 * Static helpers detach ad containers from the view tree: recycle clears a container's children
 * and then removes the container from its parent, and unregister does the same. A null container,
 * or one whose parent is not a ViewGroup, is skipped.
 */
package app.ui.toast;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.sdk.wrapper.ActivityTracker;

/**
 * The screen ad containers are put on, and their removal when an ad is done.
 */
public class AdViewRegistry {
    private static AdViewRegistry instance;

    public static synchronized AdViewRegistry getInstance() {
        if (instance == null) {
            instance = new AdViewRegistry();
        }
        return instance;
    }

    public Activity getActivity() {
        // Reads getTopActivity from the tracker, while getCurrentActivity below reads a different
        // tracker method.
        return ActivityTracker.getInstance().getTopActivity();
    }

    public Context getContext() {
        return ActivityTracker.getInstance().getContext();
    }

    public static Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    public static void removeView(FrameLayout container) {
        // instanceof is false for a null parent, so a container that is already detached is left
        // alone.
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    /** Empties the container and takes it off the screen. */
    public static void recycle(FrameLayout container) {
        if (container != null) {
            // The children are cleared first, so they are released even when the container has no
            // parent to be removed from.
            container.removeAllViews();
            removeView(container);
        }
    }

    public static void unregister(FrameLayout container) {
        recycle(container);
    }
}
