/*
 * Process-wide store of loaded ads, keyed by the slot's position id. putAd replaces any earlier ad
 * for the same position, and findAd returns that ad, or null when nothing was loaded for the
 * position. The concurrent map lets loader threads store ads while other threads look them up.
 */
package app.sdk.base.core;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.reward.model.AdSlot;
import app.ads.sdk.wrapper.ActivityTracker;
import app.sdk.base.app.AdResult;

/** The loaded ads, one per placement, found again by the slot they were loaded for. */
public final class AdManager {
    private static final AdManager MANAGER = new AdManager();
    private final Map<String, AdResult> loaded = new ConcurrentHashMap<>();

    private AdManager() {}

    public static AdManager getManager() {
        return MANAGER;
    }

    public void putAd(AdResult result) {
        // The slot and its position id must be non-null, because ConcurrentHashMap rejects null
        // keys with an exception.
        loaded.put(result.getSlot().getPosId(), result);
    }

    public AdResult findAd(AdSlot slot) {
        // Any slot with the same position id finds the ad, even a different AdSlot object. A null
        // position id throws instead of returning null.
        return loaded.get(slot.getPosId());
    }

    public Application getApplication() {
        return ActivityTracker.getInstance().getApplication();
    }
}
