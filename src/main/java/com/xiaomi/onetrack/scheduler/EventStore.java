/*
 * Stores event payloads in an SQLite table through a lazily created singleton and later reads them
 * back in size-capped batches for sending. Inserts run on an executor via enqueue, and both
 * inserts and id-based deletes lock on dbHelper. Each event's data JSON is AES-encrypted before
 * storage and decrypted when read, and both directions derive the key the same way. After each
 * successful insert or delete, TrackConfig's store-empty flag is updated. Creating the store
 * schedules a CacheCleaner task, and init also registers a broadcast receiver.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.security.AesCrypto;
import com.xiaomi.onetrack.security.HashUtils;
import com.xiaomi.onetrack.security.HexCodec;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import runtime.text.text.decode.decode.ByteArrayDecoder;
import runtime.text.text.decode.decode.StringDecoder;

public class EventStore {
    private static final String DECODED_TEXT = ByteArrayDecoder.decode(new byte[]{}, 37);
    private static final String DECODED_LABEL = StringDecoder.decode(new byte[]{}, 132);

    /**
     * Applies to the encrypted blob, not the JSON text: insertEvent drops any event whose
     * ciphertext is longer than 204800 bytes (200 * 1024), so that event is never written.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;// 不超过200KB
    private static final int RETENTION_DAYS = 7;
    /**
     * queryEvents sums the character lengths of the decrypted JSON strings and stops adding rows
     * once the total reaches 307200 (300 * 1024).
     */
    private static final int MAX_BATCH_SIZE = 300 * 1024;// 单次批量：不超过300KB
    private static final boolean STORE_EMPTY_AFTER_INSERT = false;
    private static final int DEFAULT_TIMEOUT = 300;
    /**
     * The field is volatile so the unlocked null check in init and getInstance sees a fully
     * constructed instance.
     */
    private static volatile EventStore instance;

    private DbHelper dbHelper;

    /**
     * Opening the helper happens first, because the CacheCleaner task scheduled by postTask may
     * run immediately on the executor.
     */
    private EventStore() {
        dbHelper = new DbHelper(AppContext.getContext());
        postTask();
    }

    public static DbHelper getDbHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * Creates the store through init only when there is no instance yet, so a call after startup
     * registers no receiver.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }
    
    //清空表数据
    private void deleteAll() {
        // This is the recovery path when a cursor row is too large to read: the null where clause
        // removes every row, and failures are only printed.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(StringDecoder.decode(new byte[]{}, 199), null, null);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 68));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取当前数据量
    public long count() {
        // Counts all rows in the named table. insertEvent uses it for debug logging, and
        // deleteByIds uses it to set the store-empty flag.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, ByteArrayDecoder.decode(new byte[]{}, 32));
    }

    /**
     * Double-checked locking ensures that only one EventStore is ever created. The receiver
     * registration is outside that check, so each call to init registers the shared receiver
     * again.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        registerReceiver(context);
    }
    /**
     * A single static receiver shared by every call to registerReceiver.
     */
    private static BroadcastReceiver receiver = new ActionHandler();
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ByteArrayDecoder.decode(new byte[]{}, 28));
        filter.addAction(ByteArrayDecoder.decode(new byte[]{}, 24));
        context.registerReceiver(receiver, filter);
    }
    /**
     * Returns at once. The insert happens later on the TaskExecutor thread through SaveEventTask,
     * so the caller cannot see whether the insert succeeded.
     */
    public synchronized void enqueue(final EventPayload event) {
        TaskExecutor.execute(new SaveEventTask(this, event));
    }
    /**
     * Static bridge that lets code outside this class reach the private insertEvent.
     */
    public static void addEvent(EventStore eventStore,EventPayload event) {
        eventStore.insertEvent(event);
    }
    private void insertEvent(EventPayload event) {
        // Shares the dbHelper lock with deleteByIds, so an insert and a batch delete never
        // interleave.
        synchronized (dbHelper){
            // An invalid event is logged with its source and skipped, and nothing is written.
            if (!event.isValid()) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 115), ByteArrayDecoder.decode(new byte[]{}, 245) + event.getSource());
                return;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(ByteArrayDecoder.decode(new byte[]{}, 164), event.getName());
            values.put(ByteArrayDecoder.decode(new byte[]{}, 59), event.getCategory());
            values.put(StringDecoder.decode(new byte[]{}, 59), event.getSource());
            values.put(ByteArrayDecoder.decode(new byte[]{}, 68), event.getType());
            // Records the insertion time in milliseconds as the row's timestamp.
            values.put(StringDecoder.decode(new byte[]{}, 56), System.currentTimeMillis());

            // data 加密存储
            String dataJson = event.getData().toString();
            byte[] encrypt = encrypt(dataJson);
            // The size check runs after encryption, so an oversized event has already paid the
            // encryption cost before it is discarded.
            if (encrypt.length > MAX_BLOB_SIZE) {
                Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 163));
                return;
            }
            values.put(ByteArrayDecoder.decode(new byte[]{}, 67), encrypt);

            long ret = db.insert(ByteArrayDecoder.decode(new byte[]{}, 98), null, values);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 79), ByteArrayDecoder.decode(new byte[]{}, 193) + ret);
            // insert returns -1 on failure, and the follow-up work below happens only for a stored
            // row.
            if (ret != -1) {
                if (Logger2.DEBUG) {
                    long count = count();
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 222), ByteArrayDecoder.decode(new byte[]{}, 196) + count);
                }
                long curTime = System.currentTimeMillis();
                // Only events from one particular source update the saved time in PrefsStore.
                if (StringDecoder.decode(new byte[]{}, 37).equals(event.getSource())) {
                    PrefsStore.saveTime(curTime);
                }
                // STORE_EMPTY_AFTER_INSERT is false, so every successful insert marks the store as
                // non-empty.
                TrackConfig.setStoreEmpty(STORE_EMPTY_AFTER_INSERT);
            }
        }
    }

    /**
     * 从数据库分批查询事件。
     * @return 无数据、首行超过上限或出错时返回null
     */
    public CacheRecord queryEvents(int priority) {
        // Reads all rows in the decoded sort order and walks the cursor until it is exhausted or
        // the size cap is hit. The returned CacheRecord holds the JSON objects, their count, their
        // row ids and a last-batch flag.
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String orderBy = ByteArrayDecoder.decode(new byte[]{}, 50);

            c = db.query(StringDecoder.decode(new byte[]{}, 74), null, null, null, null, null, orderBy);

            int indexId = c.getColumnIndex(StringDecoder.decode(new byte[]{}, 103));
            int indexTextValue = c.getColumnIndex(ByteArrayDecoder.decode(new byte[]{}, 56));
            c.getColumnIndex(StringDecoder.decode(new byte[]{}, 54));
            c.getColumnIndex(StringDecoder.decode(new byte[]{}, 239));
            int indexPriority = c.getColumnIndex(ByteArrayDecoder.decode(new byte[]{}, 15));
            int indexData = c.getColumnIndex(StringDecoder.decode(new byte[]{}, 218));
            int indexLongValue = c.getColumnIndex(StringDecoder.decode(new byte[]{}, 124));

            JSONArray events = new JSONArray();
            ArrayList<Long> eventIds = new ArrayList<>();
            boolean first = true;
            int count = 0;
            int length = 0;
            // For every row the id is read and the blob is decrypted, even if the row is then
            // rejected by the priority check.
            while (c.moveToNext()) {
                long id = c.getLong(indexId);
                c.getLong(indexLongValue);
                c.getString(indexTextValue);
                byte[] dataEncoded = c.getBlob(indexData);
                String data = null;
                if (dataEncoded != null) {
                    data = decrypt(dataEncoded);
                }

                // 从库里取到的第一行可能就超过本页个数
                if (first) {
                    first = false;
                    // Only the first row's priority is checked against the argument. For example,
                    // with priority 1 and a first row of 2, the method returns null without
                    // collecting anything.
                    int rowPriority = c.getInt(indexPriority);
                    if (rowPriority > priority) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 98) + priority + ByteArrayDecoder.decode(new byte[]{}, 168) + rowPriority);
                        return null;
                    }
                }

                // A null blob leaves data as null. Parsing null, or any bad JSON, throws here and
                // falls through to the generic catch, which returns null.
                JSONObject jsonObj = new JSONObject(data);

                try {
                    events.put(jsonObj);
                    eventIds.add(id);
                    count++;
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 19), ByteArrayDecoder.decode(new byte[]{}, 67), e);
                }

                // For example, three rows of 150000, 150000 and 10000 characters give totals of
                // 150000, then 300000, then 310000 ≥ 307200, so all three rows are kept and the
                // loop stops.
                length += data.length();
                if (length >= MAX_BATCH_SIZE) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 122) + length);
                    break;
                }
            }

            // If no row was collected, the method returns null.
            if (eventIds.size() > 0) {
                boolean lastBatch;
                // If the cursor ran off the end, this is the last batch. Otherwise the loop broke
                // on the size cap, and the priority of the row under the cursor decides whether
                // more batches follow.
                if (c.isAfterLast()) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 126), ByteArrayDecoder.decode(new byte[]{}, 61));
                    lastBatch = true;
                } else if (c.getInt(indexPriority) <= priority) {
                    lastBatch = false;
                } else {
                    lastBatch = true;
                }
                if (lastBatch) {
                    return new CacheRecord(events, count, eventIds, true);
                } else {
                    return new CacheRecord(events, count, eventIds, false);
                }
            }
        } catch (SQLiteBlobTooBigException e) {
            // A row too big for the cursor window would fail on every read, so the whole table is
            // cleared to let later queries succeed.
            Logger2.error(StringDecoder.decode(new byte[]{}, 165), ByteArrayDecoder.decode(new byte[]{}, 195), e);
            deleteAll();
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 155), "", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Schedules one CacheCleaner run on the executor. The constructor calls it once for the single
     * instance.
     */
    public void postTask() {
        TaskExecutor.execute(new CacheCleaner(this));
    }

    public int deleteByIds(ArrayList<Long> ids) {
        int count = 0;
        synchronized (dbHelper) {
            try {
                // An empty or null list returns 0 without opening the database.
                if (ids == null || ids.size() == 0) {
                    return 0;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Sizes the builder from the first id's digit count. For example, ids [123, 4567]
                // give 16 + (3 + 1) * 2 = 24 characters. This is only an initial capacity, and the
                // builder grows if the other ids are longer.
                StringBuilder whereBuilder = new StringBuilder(16 + (Long.toString(ids.get(0)).length() + 1) * ids.size());
                whereBuilder.append(StringDecoder.decode(new byte[]{}, 68));
                whereBuilder.append(StringDecoder.decode(new byte[]{}, 173));
                whereBuilder.append(ids.get(0));
                int size = ids.size();
                // The first id was appended without a separator, so each later id is preceded by
                // the separator piece.
                for (int i = 1; i < size; i++) {
                    whereBuilder.append(ByteArrayDecoder.decode(new byte[]{}, 105));
                    whereBuilder.append(ids.get(i));
                }
                whereBuilder.append(ByteArrayDecoder.decode(new byte[]{}, 248));
                count = db.delete(ByteArrayDecoder.decode(new byte[]{}, 104), whereBuilder.toString(), null);
                Logger2.debug(ByteArrayDecoder.decode(new byte[]{}, 184), ByteArrayDecoder.decode(new byte[]{}, 249) + count);
                // Re-counts the rows after the delete and sets the store-empty flag true only when
                // zero rows remain.
                long countEvents = EventStore.getInstance().count();
                TrackConfig.setStoreEmpty(countEvents == 0);
                Logger2.debug(StringDecoder.decode(new byte[]{}, 165), ByteArrayDecoder.decode(new byte[]{}, 11) + countEvents);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 107) + e);
                // Any failure reports 0 deleted rows, even if the delete itself had already run.
                count = 0;
            }
            return count;
        }
    }
    /********************************加密*************************************/
    public static byte[] encrypt(String dataJson) {
        // The AES key is the bytes of the hex string form of HexCodec's key, not the raw key
        // bytes. decrypt must use the same derivation, so the two are changed together.
        byte[] aesKey = HexCodec.getKey();
        String hexStringForKey = HashUtils.toHexString(aesKey, true);
        return AesCrypto.encrypt(dataJson.getBytes(), hexStringForKey.getBytes());
    }

    public static String decrypt(byte[] dataEncoded) {
        byte[] aesKey = HexCodec.getKey();
        String hexStringForKey = HashUtils.toHexString(aesKey, true);
        // Uses the platform default charset, matching the getBytes call in encrypt.
        return new String(AesCrypto.decrypt(dataEncoded, hexStringForKey.getBytes()));
    }
    /************************数据库辅助类*****************************/
    public static class DbHelper extends SQLiteOpenHelper {
        public static final String TABLE_NAME = null;
        public static final String COLUMN_MODE = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_EVENT = null;
        public static final String COLUMN_SOURCE = null;
        public static final String COLUMN_CATEGORY = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_TIME = null;
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = null;

        public DbHelper(Context context) {
            super(context, ByteArrayDecoder.decode(new byte[]{}, 62), null, DB_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs the table-creation statement the first time the database file is made.
            db.execSQL(ByteArrayDecoder.decode(new byte[]{}, 120));
        }
        /**
         * The schema version is 1 and onUpgrade does nothing, so changing DB_VERSION alone would
         * leave existing tables untouched.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
