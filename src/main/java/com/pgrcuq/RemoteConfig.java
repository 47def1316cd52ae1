/*
 * Process-wide string map that update merges into: newer values replace older ones per key, and
 * keys missing from an update stay. Lookups give null for unknown keys.
 */
package com.pgrcuq;

import java.util.HashMap;
import java.util.Map;

/** The remote configuration received from the game's server: string values by key. */
public class RemoteConfig {
    private static final Map<String, String> values = new HashMap<>();

    /**
     * A null map passed to putAll throws.
     */
    public static synchronized void update(Map<String, String> config) {
        values.putAll(config);
    }

    public static synchronized String getConfigValue(String key) {
        return values.get(key);
    }

    public static String getValue(String key) {
        return getConfigValue(key);
    }
}
