/*
 * Registry of on-screen ad views by key, kept in insertion order. A view is detached from its
 * parent whenever it leaves the registry, whether it is replaced or removed.
 */
package ads.reward.model;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad views on screen, by key: hosts register them, close paths take them down.
 */
public class AdManager2 {
    private static AdManager2 instance;
    private final Map<String, View> ads = new LinkedHashMap<>();

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public void addAd(String key, View view) {
        // Putting a new view under a used key detaches the old one; re-adding the same view leaves
        // it attached.
        View old = ads.put(key, view);
        if (old != null && old != view) {
            detach(old);
        }
    }

    public View getAd(String key) {
        return ads.get(key);
    }

    public void removeAd(String key) {
        View view = ads.remove(key);
        if (view != null) {
            detach(view);
        }
    }

    /**
     * Same as removeAd: the entry goes and its view is detached.
     */
    public void releaseAd(String key) {
        removeAd(key);
    }

    /** Makes the registered ad views visible again. */
    public void show() {
        // Only restores visibility, in insertion order; views already removed from the registry
        // stay detached and are not brought back.
        for (View view : ads.values()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
