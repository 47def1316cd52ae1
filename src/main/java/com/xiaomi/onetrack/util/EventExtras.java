package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/** Common properties sent with every event. */
public class EventExtras {
    private final JSONObject extras = new JSONObject();

    public synchronized JSONObject getExtras() {
        try {
            return new JSONObject(extras.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
