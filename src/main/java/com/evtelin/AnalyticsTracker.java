/*
 * Forwards named events to the AnalyticsHub singleton, passing the application object held by
 * ActivityTracker as context. One method turns an arbitrary parameter map into strings, another
 * attaches four remote-config values for one particular event name, and a third passes a ready
 * string map straight through. Each send catches any Throwable, prints its stack trace and
 * returns, so no caller sees an analytics failure.
 */
package com.evtelin;

import android.text.TextUtils;

import com.torvoria.bfs.AnalyticsHub;
import com.pgrcuq.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.ByteArrayDecoder;
import app.ads.sdk.wrapper.ActivityTracker;

public final class AnalyticsTracker {

    private static boolean initialized;

    private AnalyticsTracker() {
    }

    /**
     * Each value is turned into text by string concatenation, so a null value is sent as "null". A
     * null params map sends an empty map rather than no map.
     */
    public static void trackEventWithParams(String eventName, Map<String, Object> params) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if (params != null) {
                for (String key : params.keySet()) {
                    hashMap.put(key, "" + params.get(key));
                }
            }
            AnalyticsHub.getInstance().event(ActivityTracker.getInstance().getApplication(), eventName, hashMap);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void trackEventWithDeviceInfo(String eventName) {
        try {
            // Only the one matching event name gets the extra fields. Any other name goes through
            // the overload that takes no parameter map.
            if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 197))) {
                HashMap<String, String> hashMap = new HashMap<>();
                // Each entry pairs a decoded key with the RemoteConfig value looked up under
                // another decoded key.
                hashMap.put(StringDecoder.decode(new byte[]{}, 25), RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 215)));
                hashMap.put(StringDecoder.decode(new byte[]{}, 133), RemoteConfig.getValue(ByteArrayDecoder.decode(new byte[]{}, 203)));
                hashMap.put(ByteArrayDecoder.decode(new byte[]{}, 194), RemoteConfig.getValue(ByteArrayDecoder.decode(new byte[]{}, 125)));
                hashMap.put(ByteArrayDecoder.decode(new byte[]{}, 146), RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 219)));
                AnalyticsHub.getInstance().event(ActivityTracker.getInstance().getApplication(), eventName, hashMap);
            } else {
                AnalyticsHub.getInstance().event(ActivityTracker.getInstance().getApplication(), eventName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void ensureInitialized() {
        if (initialized) {
            return;
        }

    }

    /**
     * The map is handed to AnalyticsHub as given, with no conversion.
     */
    public static void sendEvent(String eventName, HashMap<String, String> map) {
        try {
            AnalyticsHub.getInstance().event(ActivityTracker.getInstance().getApplication(), eventName, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
