/*
 * Keeps a few string values and a list of keyed JSON records in static fields, saves them to
 * preferences, and sends them with an outgoing event. Incoming messages go through handleMessage,
 * which sets one value directly or hands the whole map to updateFromMap. restore reloads the saved
 * state. submit collects the non-empty values, prunes records by date through removeExpired,
 * merges extra parameters from CoreHub and sends the result through AdCache.httpClient(). All
 * state is static and shared by every caller, so values saved in an earlier run reach submit only
 * after restore has loaded them.
 */
package app.sdk.module.tracking.payload;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.text.codec.strings.StringDecoder;
import app.base.text.codec.strings.StringDecoder2;
import app.sdk.common.config.asset.Logger2;
import app.config.asset.storage.prefs.Preferences;
import app.config.asset.ServerTimeSync;
import app.device.CoreHub;

public class TrackReporter {

    /**
     * Set on the first getInstance call; the class has no instance fields, so every instance works
     * on the same static state.
     */
    public static TrackReporter instance;
    /**
     * An empty string means unset: submit leaves out empty values and saveString does not store
     * them.
     */
    public static String keyTwo = "";
    public static String keyThree = "";
    public static String keyFour = "";
    public static String STATUS_UNKNOWN = "";

    /**
     * Set by the first removeExpired call that sees a nonzero server time, after which
     * removeExpired returns at once for as long as the static field stays true.
     */
    public static boolean pruned = false;
    /**
     * Null until updateFromMap or restore creates it; the whole array is written back to
     * preferences after each record update.
     */
    public static JSONArray records;

    /**
     * The three sections below are independent and each depends on a key being present, so one map
     * can update several values. Any Throwable ends the remaining sections without reaching the
     * caller, while values already saved stay saved.
     */
    public static void updateFromMap(Map<String, Object> params) {
        try {
            if (params.containsKey(StringDecoder2.decode(new byte[]{}, 104))) {
                keyTwo = (String) params.get(StringDecoder.decode(new byte[]{}, 162));
                saveString(StringDecoder.decode(new byte[]{}, 197), keyTwo);
            }

            if (params.containsKey(StringDecoder2.decode(new byte[]{}, 83))) {
                String type = (String) params.get(StringDecoder2.decode(new byte[]{}, 175));
                String value = (String) params.get(StringDecoder.decode(new byte[]{}, 115));

                // The type string picks which of the three fields gets the value; a type matching
                // none of them changes nothing.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 230), type)) {
                    keyThree = value;
                    saveString(StringDecoder2.decode(new byte[]{}, 148), keyThree);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 94), type)) {
                    keyFour = value;
                    saveString(StringDecoder.decode(new byte[]{}, 220), keyFour);
                } else if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 141), type)) {
                    STATUS_UNKNOWN = value;
                    saveString(StringDecoder2.decode(new byte[]{}, 94), STATUS_UNKNOWN);
                }
            }

            if (params.containsKey(StringDecoder2.decode(new byte[]{}, 167))) {
                String key = (String) params.get(StringDecoder2.decode(new byte[]{}, 57));
                // Optional fields default to an empty string, so updating an existing record
                // without them overwrites its stored fields with "".
                String visitTime = "";
                String conversionTime = "";
                String trackId = "";

                if (params.containsKey(StringDecoder2.decode(new byte[]{}, 203))) {
                    visitTime = (String) params.get(StringDecoder2.decode(new byte[]{}, 31));
                }
                if (params.containsKey(StringDecoder.decode(new byte[]{}, 148))) {
                    trackId = (String) params.get(StringDecoder2.decode(new byte[]{}, 13));
                }
                if (params.containsKey(StringDecoder2.decode(new byte[]{}, 48))) {
                    conversionTime = (String) params.get(StringDecoder.decode(new byte[]{}, 21));
                }

                // Update the record with the same key if present, otherwise append a new one
                boolean appendNew = true;
                // Linear scan in which the first record with the same key is overwritten in place.
                // For records with keys A and B and an incoming key B, the second record is
                // updated and nothing is appended.
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = (JSONObject) records.get(i);
                        if (record.has(StringDecoder2.decode(new byte[]{}, 151)) && TextUtils.equals(record.getString(StringDecoder.decode(new byte[]{}, 11)), key)) {
                            appendNew = false;
                            record.put(StringDecoder2.decode(new byte[]{}, 89), key);
                            record.put(StringDecoder.decode(new byte[]{}, 2), visitTime);
                            record.put(StringDecoder2.decode(new byte[]{}, 125), trackId);
                            record.put(StringDecoder2.decode(new byte[]{}, 250), conversionTime);
                            break;
                        }
                    }
                } else if (records == null) {
                    records = new JSONArray();
                }

                if (appendNew) {
                    JSONObject record = new JSONObject();
                    record.put(StringDecoder2.decode(new byte[]{}, 171), key);
                    record.put(StringDecoder.decode(new byte[]{}, 1), visitTime);
                    record.put(StringDecoder.decode(new byte[]{}, 125), trackId);
                    record.put(StringDecoder2.decode(new byte[]{}, 110), conversionTime);
                    records.put(record);
                }
                // The serialized array is at least "[]", so saveString does not skip this write.
                saveString(StringDecoder.decode(new byte[]{}, 118), records.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void removeExpired() {
        long lastTime = ServerTimeSync.getInstance().getServerDate().getTime();
        // A zero server time returns before pruned is set, so a later call can still prune.
        if (lastTime == 0 || pruned) {
            return;
        }
        pruned = true;
        if (records != null && records.length() > 0) {
            for (int i = 0; i < records.length(); i++) {
                try {
                    JSONObject record = (JSONObject) records.get(i);
                    if (record.has(StringDecoder.decode(new byte[]{}, 7))) {
                        String expiry = record.getString(StringDecoder.decode(new byte[]{}, 8));
                        // The stored expiry and the current server date, formatted and split, are
                        // compared part by part as integers. For example, current parts 2, 5, 10
                        // against expiry 2, 5, 9 are equal in the first two parts and larger in
                        // the third, so the record is deleted.
                        String[] expiryParts = expiry.split(StringDecoder.decode(new byte[]{}, 203));
                        Date date = new Date(ServerTimeSync.getInstance().getServerDate().getTime());
                        String[] current = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 25)).format(date).split(StringDecoder2.decode(new byte[]{}, 74));
                        // Compare the date parts in order; a later current date means the record has expired
                        boolean shouldDelete = Integer.parseInt(current[0]) > Integer.parseInt(expiryParts[0]) || (Integer.parseInt(current[0]) == Integer.parseInt(expiryParts[0])
                                && Integer.parseInt(current[1]) > Integer.parseInt(expiryParts[1])) || (Integer.parseInt(current[0]) == Integer.parseInt(expiryParts[0])
                                && Integer.parseInt(current[1]) == Integer.parseInt(expiryParts[1])
                                && Integer.parseInt(current[2]) > Integer.parseInt(expiryParts[2]));
                        if (shouldDelete) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // Decrementing i makes the next pass revisit this index, which now
                                // holds the following record. Below KitKat, JSONArray has no
                                // remove, so the record stays.
                                records.remove(i--);
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Caught per record, so a record with a missing or non-numeric part is skipped
                    // and the loop goes on to the next one.
                    t.printStackTrace();
                }
            }
        }
    }

    public static TrackReporter getInstance() {
        if (instance == null) {
            instance = new TrackReporter();
        }
        return instance;
    }

    public static void saveString(String path, String content) {
        // Null or empty content is ignored, so this method cannot clear a value that is already
        // stored.
        if (!TextUtils.isEmpty(content)) {
            Preferences.putString(path, content);
        }
    }

    /**
     * The two label checks are separate: the first sets only keyTwo, and the second passes the
     * whole map to updateFromMap.
     */
    public void handleMessage(String label, Map<String, Object> params) {
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 131), label)) {
            if (params.containsKey(StringDecoder2.decode(new byte[]{}, 47))) {
                keyTwo = (String) params.get(StringDecoder.decode(new byte[]{}, 105));
                saveString(StringDecoder.decode(new byte[]{}, 17), keyTwo);
            }
        }

        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 90), label) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 235), label)) {
            updateFromMap(params);
        }
    }

    /**
     * Puts the code, key and value into a new map under three fixed keys; nothing is stored on the
     * class.
     */
    public HashMap<String, Object> buildRecord(int code, String key, String value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 231), code);
        map.put(StringDecoder2.decode(new byte[]{}, 164), key);
        map.put(StringDecoder2.decode(new byte[]{}, 93), value);
        return map;
    }

    public void submit(int type) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 136));
        HashMap<String, Object> params = new HashMap<>();
        // The type is sent as a string; each optional value below is added only when non-empty.
        params.put(StringDecoder2.decode(new byte[]{}, 252), type + "");
        if (!TextUtils.isEmpty(keyTwo)) {
            params.put(StringDecoder2.decode(new byte[]{}, 224), keyTwo);
        }
        if (!TextUtils.isEmpty(keyThree)) {
            params.put(StringDecoder2.decode(new byte[]{}, 79), keyThree);
        }
        if (!TextUtils.isEmpty(keyFour)) {
            params.put(StringDecoder2.decode(new byte[]{}, 128), keyFour);
        }
        if (!TextUtils.isEmpty(STATUS_UNKNOWN)) {
            params.put(StringDecoder.decode(new byte[]{}, 7), STATUS_UNKNOWN);
        }

        // Pruning runs only when records exist, and the length is checked again because pruning
        // may remove every record.
        if (records != null && records.length() > 0) {
            removeExpired();
            if (records.length() > 0) {
                params.put(StringDecoder.decode(new byte[]{}, 64), records.toString());
            }
        }

        HashMap<String, Object> extendParam = CoreHub.getInstance().extendParams;
        if (extendParam != null && extendParam.size() > 0) {
            // The extra parameters are added last, so any entry with the same key replaces the
            // value set above.
            params.putAll(extendParam);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 152) + extendParam.size());
        }

        AdCache.httpClient()
                .sendEvent(StringDecoder2.decode(new byte[]{}, 100), params);
    }

    public void restore() {
        // A missing preference yields an empty string, which leaves that field unset.
        keyTwo = Preferences.getString(StringDecoder.decode(new byte[]{}, 49), "");
        keyThree = Preferences.getString(StringDecoder2.decode(new byte[]{}, 224), "");
        keyFour = Preferences.getString(StringDecoder.decode(new byte[]{}, 195), "");
        STATUS_UNKNOWN = Preferences.getString(StringDecoder2.decode(new byte[]{}, 129), "");
        String savedRecords = Preferences.getString(StringDecoder2.decode(new byte[]{}, 158), "");
        if (savedRecords.length() > 0) {
            try {
                // Malformed saved JSON is caught, and records keeps whatever it held before the
                // call.
                records = new JSONArray(savedRecords);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
