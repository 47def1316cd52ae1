/*
 * Wraps one multi-process MMKV store behind static typed getters and setters so callers never
 * handle the store directly. Callers must run init before any get or put: it sets up the MMKV root
 * directory and migrates older values once per process. The store id and every migration key are
 * built at runtime from byte arrays rather than written as literals.
 */
package app.config.asset.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.StringDecoder2;

import com.tencent.mmkv.MMKV;
import app.config.asset.AppUsageTimer;

public final class Preferences {

    private Preferences() {}

    /**
     * Computed once when the class loads and reused by every getMMKV call.
     */
    private static final String mmkvId = new String(xorDecode(new byte[] {}, 29));

    // Undoes a chained XOR: each byte is XORed with the one before it, the first with the key
    private static byte[] xorDecode(byte[] s, Integer k) {
        // The loop runs from the end down so each byte is XORed with its still-encoded neighbour;
        // for example, {5, 7} with key 3 gives {6, 2}.
        for (int i = s.length - 1; i > 0; i--) {
            s[i] = (byte) (s[i] ^ s[i - 1]);
        }
        if (s.length > 0) s[0] = (byte) (s[0] ^ k);
        return s;
    }

    public static MMKV getMMKV() {
        // Looks the instance up on every call; multi-process mode lets writes from other processes
        // of the app be seen here.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    /**
     * Returns defValue when the key is absent, as do the other getters.
     */
    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void clear() {
        // This also erases the flag written by migration, so the migration check can pass again
        // after a restart.
        getMMKV().clearAll();
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    /**
     * Process-wide guard, so setup and migration run only on the first init call.
     */
    private static boolean initialized;

    public static void init(Context context) {
        if (!initialized) {
            // Skips MMKV.initialize when a root directory has already been set elsewhere.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateSharedPreferences(context);
        }
        // The usage timer is set up on every init call, not only the first one.
        AppUsageTimer.getTimer().init();
        initialized = true;
    }

    // One-time migration of older stored values into this MMKV instance, marked done by a flag
    private static void migrateSharedPreferences(Context context) {
        // Migrates only while both the int marker is 0 and the done flag is unset.
        if (getInt(StringDecoder.decode(new byte[] {}, 96), 0) == 0
                && !getBoolean(StringDecoder2.decode(new byte[] {}, 235), false)) {
            if (MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[] {}, 60), 0)
                    == 0) {
                // copy a single value over from the default MMKV instance
                int storedValue = MMKV.defaultMMKV()
                        .getInt(StringDecoder2.decode(new byte[] {}, 126), 0);
                putInt(StringDecoder.decode(new byte[] {}, 140), storedValue);
            } else {
                SharedPreferences sp = context.getSharedPreferences(
                        StringDecoder.decode(new byte[] {}, 90), Context.MODE_PRIVATE);
                // Otherwise the whole SharedPreferences file is copied into this store.
                getMMKV().importFromSharedPreferences(sp);
            }
            // Set after either branch, so later inits skip the migration.
            putBoolean(StringDecoder.decode(new byte[] {}, 88), true);
        }
    }
}
