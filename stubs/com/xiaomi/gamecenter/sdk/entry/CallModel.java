package com.xiaomi.gamecenter.sdk.entry;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the service's registry of pending caller callbacks. */
public class CallModel {
    private static final Map<String, Object> calls = new HashMap<>();

    public static void remove(String key) {
        calls.remove(key);
    }
}
