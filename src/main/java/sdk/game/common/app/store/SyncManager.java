/*
 * Builds one process-wide map of strings from the application's manifest meta-data. getDefault
 * loads it lazily, reaching the current Application by reflection on ActivityThread, and
 * getStringWithDefault reads through the synchronized getString.
 */
package sdk.game.common.app.store;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * The game's key/value settings, read from the application's manifest meta-data.
 */
public final class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();
    private final HashMap<String, String> values = new HashMap<>();
    private boolean loaded;

    public static SyncManager getDefault() {
        // If the reflective call fails or returns null, loaded stays false, so a later call tries
        // again.
        if (!INSTANCE.loaded) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    INSTANCE.load((Context) app);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return INSTANCE;
    }

    public synchronized void load(Context context) {
        Bundle meta = context.getApplicationInfo().metaData;
        if (meta != null) {
            for (String key : meta.keySet()) {
                // String.valueOf turns numbers and booleans into text and a null entry into
                // "null".
                values.put(key, String.valueOf(meta.get(key)));
            }
        }
        loaded = true;
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }

    public String getStringWithDefault(String key, String defValue) {
        String value = getString(key);
        // A missing key or an empty value both give defValue.
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
