/*
 * Singleton that passes an event name and its parameter map, unchanged, to the analytics tracker's
 * static trackEventWithParams. It contains no network code of its own.
 */
package app.sdk.module.tracking.payload;

import java.util.HashMap;

import com.evtelin.AnalyticsTracker;

/** The client that uploads the tracking payload: it sends it as an event through the app's analytics. */
final class AdCache {
    private static final AdCache CLIENT = new AdCache();

    static AdCache httpClient() {
        return CLIENT;
    }

    void sendEvent(String event, HashMap<String, Object> params) {
        AnalyticsTracker.trackEventWithParams(event, params);
    }
}
