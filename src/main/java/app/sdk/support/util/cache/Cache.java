/*
 * Lazily created singleton that reads string settings from the MMKV store with the ID
 * config_cache, in single-process mode. A key with no stored value returns the key itself, so
 * getString("a.png") gives "a.png" until a value is stored.
 */
package app.sdk.support.util.cache;

import com.tencent.mmkv.MMKV;

/**
 * The app's default config cache: string settings kept in an MMKV store. A key with no stored
 * value is its own setting (a config key names the asset it stands for).
 */
public final class Cache {
    private static Cache defaultCache;

    public static synchronized Cache getDefault() {
        if (defaultCache == null) {
            defaultCache = new Cache();
        }
        return defaultCache;
    }

    public String getString(String key) {
        // The store is looked up by its ID on every call instead of being kept in a field.
        return MMKV.mmkvWithID("config_cache", MMKV.SINGLE_PROCESS_MODE).getString(key, key);
    }
}
