/*
 * Keeps one process-wide registry of ad slots keyed by id. Callers fill it with addSlot and then
 * query it by id or by the "group" value each slot carries. For a given slot it also yields the
 * loaded ad, if any, and a host built on the current top activity.
 */
package adsdk.ad.nativead.pool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adsdk.ad.nativead.render.AdRequest;
import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;
import app.ads.sdk.wrapper.ActivityTracker;

/**
 * The configured native slots, by id and by group, with the ads loaded for them.
 */
public class AdPoolManager {
    /**
     * The slot value under this key is what getSlotsByGroup compares with the requested group.
     */
    public static final String KEY_GROUP = "group";
    private static AdPoolManager instance;
    /**
     * Insertion-ordered, so group lookups return slots in the order first added; the map itself is
     * not synchronized.
     */
    private final Map<Integer, AdSlot> slots = new LinkedHashMap<>();

    public static synchronized AdPoolManager getInstance() {
        if (instance == null) {
            instance = new AdPoolManager();
        }
        return instance;
    }

    /**
     * A later slot with the same id replaces the earlier one but keeps its original place in the
     * order.
     */
    public void addSlot(AdSlot slot) {
        slots.put(slot.getId(), slot);
    }

    public AdSlot getSlotById(int id) {
        return slots.get(id);
    }

    /**
     * A null group matches nothing and yields an empty list; slots 1, 2, 3 with groups "a", "b",
     * "a" give [1, 3] for "a".
     */
    public List<AdSlot> getSlotsByGroup(String group) {
        List<AdSlot> list = new ArrayList<>();
        for (AdSlot slot : slots.values()) {
            if (group != null && group.equals(slot.getValue(KEY_GROUP))) {
                list.add(slot);
            }
        }
        return list;
    }

    /** The ad loaded for the slot, or null while none is. */
    public AdRequest getRequest(AdSlot slot) {
        Object data = slot.getAdData();
        return data instanceof AdRequest ? (AdRequest) data : null;
    }

    /** The screen the slot's ad is shown on: the activity on top. */
    public AdHost getConfig(AdSlot slot) {
        // The slot is not consulted; each call builds a new AdHost, or returns null when no
        // unfinished activity is tracked.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        return activity == null ? null : new AdHost(activity);
    }
}
