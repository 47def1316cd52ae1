/*
 * Tests how TrackReporter handles an attribution payload kept in Preferences on top of MMKV.
 * handleMessage writes one value and a JSON array of records, restore loads a value and an array
 * back into static fields, and removeExpired drops old records at most once per process. Because
 * records and pruned are static, each test starts by clearing them.
 */
package app.sdk.module.tracking.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.config.asset.storage.prefs.Preferences;

/**
 * The attribution payload. Keys are hidden-string indices; the code writes and reads several values
 * under different indices, so each step is checked on the key it uses.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackReporterTest {

    @Before
    public void setUp() {
        // MMKV has to be initialised before any Preferences read or write, or the storage
        // underneath is not ready.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Clearing the static list and the prune flag keeps one test's records or earlier pruning
        // from changing the next test's result.
        TrackReporter.records = null;
        TrackReporter.pruned = false;
    }

    @Test
    public void payloadStored() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("104", "");
        params.put("162", "click-7");
        params.put("167", "");
        params.put("57", "ad-1");
        params.put("203", "");
        params.put("31", "2024-05-02");
        // handleMessage stores synchronously, because Preferences is read right after it returns.
        TrackReporter.getInstance().handleMessage("90", params);

        assertEquals("click-7", Preferences.getString("197", ""));
        JSONArray saved = new JSONArray(Preferences.getString("118", ""));
        // Only one record is expected, even though several of the payload's values are empty
        // strings.
        assertEquals(1, saved.length());
        assertEquals("ad-1", saved.getJSONObject(0).getString("171"));
        assertEquals("2024-05-02", saved.getJSONObject(0).getString("1"));
    }

    @Test
    public void payloadRestored() {
        Preferences.putString("49", "click-9");
        Preferences.putString("158", "[{\"8\":\"24\"}]");
        // restore parses the stored JSON text into records and copies the single value into
        // keyTwo.
        TrackReporter.getInstance().restore();
        assertEquals("click-9", TrackReporter.keyTwo);
        assertEquals(1, TrackReporter.records.length());
    }

    @Test
    public void expiredRecordsDroppedOncePerProcess() throws Exception {
        // the date pattern is hidden: the stand-in formats today's date as "25"
        TrackReporter.records = new JSONArray()
                .put(new JSONObject().put("7", "").put("8", "24"))
                .put(new JSONObject().put("7", "").put("8", "26"))
                .put(new JSONObject().put("8", "20"));
        // Traced: the first entry has "7" and date "24", before today's "25", so it goes; "26"
        // stays; the entry without "7" stays despite "20". That leaves 2, with "26" first because
        // order is kept.
        TrackReporter.removeExpired();
        assertEquals(2, TrackReporter.records.length());
        assertEquals("26", TrackReporter.records.getJSONObject(0).getString("8"));

        TrackReporter.records.put(new JSONObject().put("7", "").put("8", "24"));
        // pruned is already set, so this call does nothing and the newly added past record
        // remains, which gives 3.
        TrackReporter.removeExpired();
        assertEquals(3, TrackReporter.records.length());
        assertTrue(TrackReporter.pruned);
    }
}
