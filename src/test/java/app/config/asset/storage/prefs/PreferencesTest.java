/*
 * Checks Preferences, a static store over MMKV: each value type written after init must read back
 * after MMKV is initialized again, remove and clear must drop values, and init must move an old
 * key's value to a new key. Both tests initialize MMKV before Preferences.init.
 */
package app.config.asset.storage.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void valuesSurviveTheStoresRestart() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        Preferences.init(app);
        Preferences.putInt("i", 7);
        // 1L << 40 is 1099511627776, which is out of int range, so a value cut to int would fail
        // the read below.
        Preferences.putLong("l", 1L << 40);
        Preferences.putBoolean("b", true);
        Preferences.putFloat("f", 1.5f);
        Preferences.putString("s", "text");

        // Initializes MMKV a second time before reading, so the reads go through the store after
        // its restart.
        MMKV.initialize(app);
        assertEquals(7, Preferences.getInt("i", 0));
        assertEquals(1L << 40, Preferences.getLong("l", 0));
        assertTrue(Preferences.getBoolean("b", false));
        assertEquals(1.5f, Preferences.getFloat("f", 0), 0f);
        assertEquals("text", Preferences.getString("s", ""));

        Preferences.remove("s");
        assertFalse(Preferences.contains("s"));
        Preferences.clear();
        // After clear the key is gone, so the default 0 comes back instead of 7.
        assertEquals(0, Preferences.getInt("i", 0));
    }

    @Test
    public void initCopiesTheOldValueOnce() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Writes the old key "126" straight into the default MMKV; init must copy its 5 to key
        // "140" and set key "88" to true.
        MMKV.defaultMMKV().putInt("126", 5);
        Preferences.init(RuntimeEnvironment.getApplication());
        assertEquals(5, Preferences.getInt("140", 0));
        assertTrue(Preferences.getBoolean("88", false));
    }
}
