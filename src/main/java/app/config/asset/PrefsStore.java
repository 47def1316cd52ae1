/*
 * Static wrapper over MMKV: each call opens the store with the given name and reads or writes one
 * typed key, and reads return the default when the key is absent.
 */
package app.config.asset;

import com.tencent.mmkv.MMKV;

/** Named key-value stores: every call takes the store's name, then the key. */
public final class PrefsStore {
    private PrefsStore() {}

    private static MMKV store(String name) {
        // mmkvWithID needs MMKV to be initialized before the first call, and SINGLE_PROCESS_MODE
        // keeps the store to one process.
        return MMKV.mmkvWithID(name, MMKV.SINGLE_PROCESS_MODE);
    }

    /**
     * hasKey separates an absent key from one that holds a value equal to the default.
     */
    public static boolean hasKey(String name, String key) {
        return store(name).contains(key);
    }

    public static boolean readBoolean(String name, String key, boolean def) {
        return store(name).getBoolean(key, def);
    }

    public static void writeBoolean(String name, String key, boolean value) {
        store(name).putBoolean(key, value);
    }

    public static int readInt(String name, String key, int def) {
        return store(name).getInt(key, def);
    }

    public static void writeInt(String name, String key, int value) {
        store(name).putInt(key, value);
    }

    public static long readLong(String name, String key, long def) {
        return store(name).getLong(key, def);
    }

    public static void writeLong(String name, String key, long value) {
        store(name).putLong(key, value);
    }

    public static String readString(String name, String key, String def) {
        return store(name).getString(key, def);
    }

    public static void writeString(String name, String key, String value) {
        store(name).putString(key, value);
    }
}
