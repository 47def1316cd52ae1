/*
 * Test fixture. Creating an AdEvents registers a listener through AdSlot.setListener that appends
 * "event:status" strings to events, so a test must create it before acting to record anything.
 */
package ad.interstitial.fullscreen;

import android.app.Activity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.reward.model.AdSlot;
import app.ads.sdk.wrapper.ActivityTracker;

/** Test helper: records the slots' events as "event:status" and builds slots and a tracked activity. */
public class AdEvents {
    public final List<String> events = new ArrayList<>();

    public AdEvents() {
        AdSlot.setListener((slot, event, status, message) -> events.add(event + ":" + status));
    }

    public static Activity activity() {
        // setup takes the activity through create, start and resume. ActivityTracker.init then
        // lets code that asks for the top activity find it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.getInstance().init(activity);
        return activity;
    }

    public static AdSlot slot(int id, String posId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdSlot.KEY_ID, String.valueOf(id));
        map.put(AdSlot.KEY_POS_ID, posId);
        // slot(5, "banner-pos") yields id "5", pos id "banner-pos" and name "slot5".
        map.put(AdSlot.KEY_NAME, "slot" + id);
        return new AdSlot(map);
    }
}
