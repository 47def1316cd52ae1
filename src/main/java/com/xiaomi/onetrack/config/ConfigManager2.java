/*
 * Stores StoredEvent configuration records in SQLite and serves lookups from an in-memory cache
 * keyed by event name. saveAsync posts a copy of a batch to HandlerExecutor, and saveItems (also
 * reachable through saveItemsFor) upserts each record in one transaction and marks its key dirty.
 * getItem and findItem reload a key through loadItem when it is missing from the cache or marked
 * dirty; loadItem runs an EventQuery on HandlerExecutor, waits up to five seconds, caches the
 * result and clears the flag. The typed getters find one entry in the item's extras JSON array and
 * read a field from it, returning the caller's default when nothing matches or reading fails.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.scheduler.HandlerExecutor;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import protect.strings.runtime.decode.impl.StringDecoder;
import protect.strings.runtime.decode.impl.StringDecoder2;

public class ConfigManager2 {
    private static final String TAG = null;
    /**
     * Maps key to the last StoredEvent loaded for it. Only loadItem adds entries, and nothing in
     * this class removes them, so a failed reload keeps serving the older record.
     */
    private ConcurrentHashMap<String, StoredEvent> cache = new ConcurrentHashMap<>();
    /**
     * True once saveItems has written a key, false after a successful load. getItem and findItem
     * reload a key whose flag is true; getPercent ignores the flag.
     */
    private ConcurrentHashMap<String, Boolean> dirtyFlags = new ConcurrentHashMap<>();
    private OneTrackDbHelper dbHelper;

    /**
     * Serves as the fallback percent and as the upper bound applied by clampPercent.
     */
    private static final int DEFAULT_LIMIT = 100;

    /**
     * Runs once, on the first getInstance call, so AppContext must already hold a context by then.
     */
    private ConfigManager2() {
        Context context = AppContext.getContext();
        dbHelper = new OneTrackDbHelper(context);
    }

    /**
     * Class-loading of the holder creates the single instance lazily, and the JVM's class
     * initialization makes that creation thread-safe without locking.
     */
    public static class SingletonHolder {
        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private SingletonHolder() {}

        public static ConfigManager2 getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager2 getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Static bridges that let helper tasks built with this manager reach its private database
     * helper and its batch save.
     */
    public static OneTrackDbHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    public static void saveItemsFor(ConfigManager2 manager, ArrayList<StoredEvent> items) {
        manager.saveItems(items);
    }

    /**
     * The list is copied so later changes by the caller do not alter the batch. The call returns
     * before the write finishes, so a lookup made right after it can still see the old record.
     */
    public void saveAsync(final List<StoredEvent> items) {
        HandlerExecutor.post(new EventBatchTask(this, new ArrayList<>(items)));
    }

    // Inserts or updates each item in one transaction and marks it as changed so the cache reloads it.
    private void saveItems(ArrayList<StoredEvent> items) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Every item in the batch commits together or not at all.
            db.beginTransaction();

            // The same selection, bound to the item's event name, serves both the existence count
            // and the update.
            final String selection = StringDecoder.decode(new byte[]{}, 199);

            for (StoredEvent item : items) {
                ContentValues cv = new ContentValues();
                cv.put(StringDecoder2.decode(new byte[]{}, 109), item.eventName);
                cv.put(StringDecoder2.decode(new byte[]{}, 76), item.timestamp);
                // Null extras or data are left out of the values. An update then keeps the
                // existing column value, and an insert leaves the column to its default.
                if (item.extras != null) {
                    cv.put(StringDecoder.decode(new byte[]{}, 124), item.extras.toString());
                }
                if (item.data != null) {
                    cv.put(StringDecoder2.decode(new byte[]{}, 226), item.data);
                }
                // Counting first chooses update or insert. A name repeated in one batch is
                // inserted once and then updated, because the count sees the uncommitted row in
                // the same transaction.
                long existence = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 90), selection, new String[]{item.eventName});
                if (existence > 0) {
                    int updated = db.update(StringDecoder2.decode(new byte[]{}, 241), cv, selection, new String[]{item.eventName});
                    Logger2.print(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 86) + updated);
                } else {
                    long inserted = db.insert(StringDecoder.decode(new byte[]{}, 95), null, cv);
                    Logger2.print(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 43) + inserted);
                }
                // Flags are set before commit. If the batch later rolls back, the flag only causes
                // one extra reload of the unchanged row.
                dirtyFlags.put(item.eventName, true);
            }

            // Without this mark, endTransaction rolls back the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.printError(StringDecoder2.decode(new byte[]{}, 238),
                StringDecoder2.decode(new byte[]{}, 4), e);
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endError) {
                    Logger2.printError(StringDecoder.decode(new byte[]{}, 76),
                        StringDecoder.decode(new byte[]{}, 248) + endError);
                }
            }
            return;
        } catch (Throwable t) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endError) {
                    Logger2.printError(StringDecoder.decode(new byte[]{}, 63),
                        StringDecoder.decode(new byte[]{}, 11) + endError);
                }
            }
            throw t;
        }
        // Reached only after setTransactionSuccessful, so this commits.
        try {
            db.endTransaction();
        } catch (Exception e) {
            Logger2.printError(StringDecoder2.decode(new byte[]{}, 239),
                StringDecoder.decode(new byte[]{}, 75) + e);
        }
    }

    /**
     * Blocks the caller with no timeout until the posted DeleteEventTask has run. Failures are
     * printed and swallowed, and the cache and flags are not touched here.
     */
    public void refreshItem(String sceneName) {
        FutureTask<Boolean> task = new FutureTask<>(new DeleteEventTask(this, sceneName), null);
        HandlerExecutor.post(task);
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first entry in the item's extras array whose match field equals key. For
     * example, with entries matching "a" then "b", key "b" returns the second. It returns null for
     * empty arguments, no match, or any error.
     */
    private JSONObject findItem(String sceneName, String key) {
        if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Reloads when the key is absent or flagged dirty. A missing flag counts as clean.
            if (cache.get(sceneName) == null || (dirtyFlags.containsKey(sceneName) && dirtyFlags.get(sceneName))) {
                loadItem(sceneName);
            }
            StoredEvent item = cache.get(sceneName);
            if (item != null && item.extras != null) {
                JSONObject config = item.extras;
                JSONArray events = config.optJSONArray(StringDecoder.decode(new byte[]{}, 247));

                if (events != null) {
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject event = events.getJSONObject(i);
                        if (TextUtils.equals(key, event.optString(StringDecoder2.decode(new byte[]{}, 69)))) {
                            if (Logger2.DEBUG) {
                                Logger2.print(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 130) + (event != null ? event.toString() : ""));
                            }
                            return event;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A non-object element or other parse failure ends the scan and yields null.
            Log.e(StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 181) + e.toString());
        }
        return null;
    }

    /**
     * Returns "" when no item exists, but returns null if the item exists with no data.
     */
    public String getValue(String key) {
        StoredEvent item = getItem(key);
        if (item != null) {
            return item.data;
        }
        return "";
    }

    /**
     * optString yields "" when the field is absent.
     */
    public String getExtra(String key) {
        StoredEvent item = getItem(key);
        if (item != null && item.extras != null) {
            return item.extras.optString(StringDecoder.decode(new byte[]{}, 104));
        }
        return "";
    }

    // Uses the per-event value when present, otherwise the stored item's default.
    public long getPercent(final String key, final String subKey) {
        if (TextUtils.isEmpty(key)) {
            return DEFAULT_LIMIT;
        }
        try {
            // Only a missing entry triggers a load, so a dirty cached record is used as is.
            if (cache.get(key) == null) {
                loadItem(key);
            }

            if (cache.get(key) != null) {
                // -1 acts as a sentinel: getInt returns it when no entry matches subKey or the
                // field is missing. A stored value of -1 also falls through to the record's
                // priority. For example, a matching entry with 30 returns 30, and no match returns
                // priority.
                int percent = getInt(key, subKey, StringDecoder.decode(new byte[]{}, 21), -1);

                if (percent == -1) {
                    StoredEvent storedEvent = cache.get(key);
                    if (storedEvent != null) {
                        Logger2.print(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 173) + storedEvent.priority);
                        return storedEvent.priority;
                    }
                }
                Logger2.print(StringDecoder2.decode(new byte[]{}, 80),
                        StringDecoder.decode(new byte[]{}, 86) + percent);

                return percent;
            }
        } catch (Exception e) {
            Logger2.printError(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 42) + e.toString());
        }
        // Reached when the key is empty, cannot be loaded, or an exception occurs.
        Logger2.print(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 7));
        return DEFAULT_LIMIT;
    }

    /**
     * Reads one field and keeps it only within 0..100. For example, 150 or -5 become 100, 0 and
     * 100 stay, and an absent field gives 100.
     */
    private static int clampPercent(JSONObject config) {
        int value = DEFAULT_LIMIT;
        try {
            value = config.optInt(StringDecoder2.decode(new byte[]{}, 66), DEFAULT_LIMIT);

            if (value < 0 || value > DEFAULT_LIMIT) {
                value = DEFAULT_LIMIT;
            }
        } catch (Exception e) {
            Logger2.print(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 198) + e.getMessage());
        }
        return value;
    }

    /**
     * Returns 0 when the item, its extras or the field is missing.
     */
    public int getIntValue(String key) {
        StoredEvent item = getItem(key);
        if (item != null && item.extras != null) {
            return item.extras.optInt(StringDecoder.decode(new byte[]{}, 78));
        }
        return 0;
    }

    public static int getPercent(JSONObject config) {
        return clampPercent(config);
    }

    /**
     * Load errors are only logged, and the return is whatever the cache holds afterwards. That can
     * be null, or a stale record when reloading a dirty key failed.
     */
    public StoredEvent getItem(String key) {
        Logger2.print(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 122) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger2.print(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 249) + dirtyFlags + StringDecoder2.decode(new byte[]{}, 29) + String.valueOf(cache.get(key)));
        try {
            if (cache.get(key) == null || (dirtyFlags.containsKey(key) && dirtyFlags.get(key))) {
                loadItem(key);
            }
        } catch (Exception e) {
            Logger2.printError(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 169) + e.getMessage());
        }
        return cache.get(key);
    }

    /**
     * Waits at most five seconds. On timeout, error or a null result, the cache and flag stay as
     * they were, so a dirty key is retried on the next lookup. A timeout does not cancel the
     * posted query.
     */
    public void loadItem(String key) {
        FutureTask<StoredEvent> task = new FutureTask<>(new EventQuery(this, key));
        HandlerExecutor.post(task);
        StoredEvent item;
        try {
            item = task.get(5L, TimeUnit.SECONDS);
            if (item != null) {
                cache.put(key, item);
                dirtyFlags.put(key, false);
                if (Logger2.DEBUG) {
                    Logger2.print(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 141) + key + StringDecoder2.decode(new byte[]{}, 82) + item.toString());
                }
            }
        } catch (Exception e) {
            Logger2.printError(StringDecoder2.decode(new byte[]{}, 1),
                    StringDecoder2.decode(new byte[]{}, 212) + e.toString());
        }
    }

    /**
     * Reads a top-level boolean from extras, not from the entry array. It returns false when the
     * key is absent or loading fails.
     */
    public boolean getFlag(String sceneName, String key) {
        try {
            StoredEvent item = getItem(sceneName);

            if (item != null && item.extras != null) {
                if (item.extras.has(key)) {
                    return item.extras.optBoolean(key);
                }
            }
        } catch (Exception e) {
            Logger2.printError(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 1) + e.toString());
        }
        return false;
    }

    /**
     * Unlike opt reads, getLong throws when the field is missing or not numeric. The catch turns
     * that into defVal, just as when no entry matches.
     */
    public long getLong(String sceneName, String subKey, String key, long defVal) {
        try {
            JSONObject eventItem = findItem(sceneName, subKey);
            if (eventItem == null) {
                Logger2.print(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 121));

                return defVal;
            } else {
                return eventItem.getLong(key);
            }
        } catch (Exception e) {
            Logger2.printError(StringDecoder2.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 219) + e.toString());

            return defVal;
        }
    }

    /**
     * Same lookup as getLong. A missing field raises and is turned into defVal.
     */
    public String getString(String sceneName, String subKey, String key, String defVal) {
        try {
            JSONObject eventItem = findItem(sceneName, subKey);
            if (eventItem == null) {
                Logger2.print(StringDecoder.decode(new byte[]{}, 130),
                        StringDecoder2.decode(new byte[]{}, 83));
                return defVal;
            } else {
                return eventItem.getString(key);
            }
        } catch (Exception e) {
            Logger2.printError(StringDecoder.decode(new byte[]{}, 165),
                    StringDecoder.decode(new byte[]{}, 221) + e.toString());

            return defVal;
        }
    }

    /**
     * The strict getBoolean throws on a missing or non-boolean field, and the catch turns that
     * into defVal.
     */
    public boolean getBoolean(String sceneName, String subKey, String key, boolean defVal) {
        try {
            JSONObject eventItem = findItem(sceneName, subKey);
            if (eventItem == null) {
                Logger2.print(StringDecoder2.decode(new byte[]{}, 210),
                        StringDecoder2.decode(new byte[]{}, 214));
                return defVal;
            } else {
                return eventItem.getBoolean(key);
            }
        } catch (Exception e) {
            Logger2.printError(StringDecoder.decode(new byte[]{}, 69),
                    StringDecoder.decode(new byte[]{}, 73) + e.toString());

            return defVal;
        }
    }

    /**
     * getPercent relies on this method returning defVal both for no matching entry and for a
     * missing field.
     */
    public int getInt(String sceneName, String subKey, String key, int defVal) {
        try {
            JSONObject eventItem = findItem(sceneName, subKey);
            if (eventItem == null) {
                Logger2.print(StringDecoder2.decode(new byte[]{}, 222),
                        StringDecoder2.decode(new byte[]{}, 213));
                return defVal;
            }
            return eventItem.getInt(key);
        } catch (Exception e) {
            Logger2.printError(StringDecoder.decode(new byte[]{}, 244),
                    StringDecoder.decode(new byte[]{}, 254) + e.toString());

            return defVal;
        }
    }

    /**
     * Same pattern as the other typed getters. Numeric strings convert through getDouble, and
     * anything else falls back to defVal.
     */
    public double getDouble(String sceneName, String subKey, String key, double defVal) {
        try {
            JSONObject eventItem = findItem(sceneName, subKey);
            if (eventItem == null) {
                Logger2.print(StringDecoder2.decode(new byte[]{}, 99),
                        StringDecoder2.decode(new byte[]{}, 215));
                return defVal;
            } else {
                return eventItem.getDouble(key);
            }
        } catch (Exception e) {
            Logger2.printError(StringDecoder.decode(new byte[]{}, 89),
                    StringDecoder.decode(new byte[]{}, 43) + e.toString());

            return defVal;
        }
    }
}
