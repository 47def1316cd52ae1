/*
 * Stores tracking events in a single-table SQLite database and returns them in capped batches.
 * Callers add events through addAsync or insertEvent, read due rows with queryEvents, then either
 * remove rows with deleteByIds or pass their ids to markFailed. isExpired decides which rows a
 * query returns, from each row's stored level and age. Every EventStore method that runs SQL
 * itself, except getEventCount and deleteAll, synchronizes on the shared DatabaseHelper, and
 * deleteAll is only reached from queryEvents while that lock is held. Creating the singleton
 * schedules a background DeleteExpiredTask.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.schedule.EventQueryResult;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import Strings.codec.runtime.decoder.impl.ByteArrayDecoder;
import Strings.codec.runtime.decoder.impl.StringDecoder;

public class EventStore {
    private static final String TAG_ERROR = null;
    private static final String TAG_LOG = null;
    private static final int MAX_DB_SIZE = 200 * 1024;
    private static final int EXPIRE_SECONDS = 300;

    /**
     * Upper bound on rows returned by one queryEvents call; the loop breaks once this many due
     * rows are collected.
     */
    private static final int MAX_QUERY_COUNT = 100;
    private static final int MAX_CACHE_DAYS = 7;
    /**
     * Rows at this level or higher are never due in isExpired, and deleteExpired passes this value
     * as its only selection argument.
     */
    private static final int MAX_RETRY_LEVEL = 4;

    /**
     * Singleton set by init; it is not reassigned after the first construction.
     */
    private static EventStore sInstance;
    private final DatabaseHelper mDbHelper;

    /**
     * 构造函数
     */
    private EventStore() {
        // The helper takes its context from AppContext and is assigned before initAsync runs, so
        // it is already set when the cleanup task is scheduled with this instance.
        mDbHelper = new DatabaseHelper(AppContext.getContext());
        initAsync();
    }

    /**
     * 数据库操作封装辅助类
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;

        public static final String TABLE_EVENTS = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_LEVEL = null;
        public static final String COLUMN_STATUS = null;

        public static final String CREATE_TABLE_SQL = null;

        public static final String INDEX_SQL = null;

        /**
         * 构造函数，传入context
         *
         * @param context context
         */
        public DatabaseHelper(Context context) {
            // The null factory selects the default cursor factory, and DATABASE_VERSION fixes the
            // schema version at 1.
            super(context, ByteArrayDecoder.decode(new byte[]{}, 254), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls onCreate only when the database has no schema version yet, so
            // this single statement runs once per database file.
            db.execSQL(StringDecoder.decode(new byte[]{}, 30));
        }

        /**
         * With the version fixed at 1 this is not reached; if DATABASE_VERSION is raised, existing
         * tables are left as they are because the body is empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 获取EventStore实例
     *
     * @return EventStore
     */
    public static EventStore getInstance() {
        // Creates the instance on first access; init does its own locking.
        if (sInstance == null) {
            init(AppContext.getContext());
        }
        return sInstance;
    }

    /**
     * Init
     *
     * @param appContext appContext
     */
    public static void init(Context appContext) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building two stores. The
        // appContext argument is not read; the constructor takes its context from AppContext.
        if (sInstance == null) {
            synchronized (EventStore.class) {
                if (sInstance == null) {
                    sInstance = new EventStore();
                }
            }
        }
    }

    /**
     * initAsync
     */
    public void initAsync() {
        // Hands this store to a DeleteExpiredTask on TaskExecutor, so the work runs off the
        // calling thread.
        TaskExecutor.execute(new DeleteExpiredTask(this));
    }

    /**
     * insertEvent
     *
     * @param store store
     * @param event event
     * @return long
     */
    public static long insertEvent(EventStore store, EventRecord event) {
        // Public entry to the private insert, with the store passed explicitly; returns the new
        // row id or -1.
        return store.insert(event);
    }

    /**
     * getDatabaseHelper
     *
     * @param store store
     * @return DatabaseHelper
     */
    public static DatabaseHelper getDatabaseHelper(EventStore store) {
        // Callers that synchronize on the returned helper share the monitor used by this class's
        // database methods.
        return store.mDbHelper;
    }

    /**
     * 异步写入
     *
     * @param eventPayload eventPayload
     */
    public void addAsync(EventPayload eventPayload) {
        try {
            // Submission failures are caught and logged, so the caller never sees an exception;
            // the write itself happens inside AddEventTask.
            TaskExecutor.execute(new AddEventTask(this, eventPayload));
        } catch (Throwable th) {
            Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 115) + th.getMessage());
        }
    }

    /**
     * markFailed
     *
     * @param recordIds recordIds
     */
    public void markFailed(ArrayList<Integer> recordIds) {
        synchronized (mDbHelper) {
            try {
                // Null or empty input returns before any database is opened.
                if (recordIds == null || recordIds.size() <= 0) {
                    return;
                }
                // the decoded value is not used
                StringDecoder.decode(new byte[]{}, 7);
                SQLiteDatabase db = null;
                // 0: left by an error, 1: committed, 2: failed with an exception
                int outcome = 0;
                try {
                    db = mDbHelper.getWritableDatabase();
                    // One transaction covers all ids: every statement is committed together, or,
                    // if any throws, endTransaction rolls all of them back.
                    db.beginTransaction();
                    for (Integer id : recordIds) {
                        int recordId = id.intValue();
                        // Each id gets its own statement, built with String.format from a decoded
                        // template, four decoded arguments and the integer id.
                        db.execSQL(String.format(StringDecoder.decode(new byte[]{}, 67),
                                ByteArrayDecoder.decode(new byte[]{}, 95),
                                ByteArrayDecoder.decode(new byte[]{}, 41),
                                StringDecoder.decode(new byte[]{}, 200),
                                StringDecoder.decode(new byte[]{}, 115),
                                recordId));
                    }
                    db.setTransactionSuccessful();
                    outcome = 1;
                } catch (Exception e) {
                    Logger2.w(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 146) + e.getMessage());
                    outcome = 2;
                } finally {
                    if (db != null) {
                        try {
                            // endTransaction commits only if setTransactionSuccessful was reached;
                            // the connection is then closed here, while the other methods leave it
                            // open.
                            db.endTransaction();
                            db.close();
                        } catch (Exception e2) {
                            // outcome selects which warning is logged when ending or closing the
                            // transaction fails.
                            if (outcome == 1) {
                                Logger2.w(ByteArrayDecoder.decode(new byte[]{}, 199), ByteArrayDecoder.decode(new byte[]{}, 88) + e2.getMessage());
                            } else if (outcome == 2) {
                                Logger2.w(ByteArrayDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 200) + e2.getMessage());
                            } else {
                                Logger2.w(ByteArrayDecoder.decode(new byte[]{}, 155), ByteArrayDecoder.decode(new byte[]{}, 161) + e2.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 58), ByteArrayDecoder.decode(new byte[]{}, 22) + th.getMessage());
            }
        }
    }

    /**
     * insertEvent
     *
     * @param event event
     * @return long
     */
    private long insert(EventRecord event) {
        synchronized (mDbHelper) {
            try {
                // Invalid records are rejected with -1 before any database access, which is the
                // same value SQLiteDatabase.insert returns on failure.
                if (!event.isValid()) {
                    Logger2.d(ByteArrayDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 226) + event.getType());
                    return -1;
                }

                SQLiteDatabase database = mDbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Five columns are written: retry count, data, type, timestamp (boxed as Long) and
                // status; the row id is left to SQLite.
                values.put(ByteArrayDecoder.decode(new byte[]{}, 2), event.getRetryCount());
                values.put(StringDecoder.decode(new byte[]{}, 81), event.getData());
                values.put(ByteArrayDecoder.decode(new byte[]{}, 243), event.getType());
                values.put(StringDecoder.decode(new byte[]{}, 26), Long.valueOf(event.getTimestamp()));
                values.put(StringDecoder.decode(new byte[]{}, 172), event.getStatus());

                // Returns the new row id, or -1 if SQLite rejected the row.
                long insertId = database.insert(StringDecoder.decode(new byte[]{}, 186), null, values);

                Logger2.i(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 14) + insertId);
                if (Logger2.DEBUG) {
                    // getEventCount takes no lock of its own; here it runs inside this method's
                    // lock.
                    Logger2.i(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 104) + getEventCount());
                }
                return insertId;
            } catch (Throwable th) {
                Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 20) + th.getMessage());
                return -1;
            }
        }
    }

    /**
     * queryEvents
     *
     * @return EventBatch
     */
    public EventQueryResult queryEvents() {
        synchronized (mDbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = mDbHelper.getReadableDatabase();

                // Reads all columns of every row, in the order given by the last argument;
                // filtering by due time happens in Java below.
                cursor = database.query(
                        StringDecoder.decode(new byte[]{}, 113),
                        null, null, null,
                        null, null, ByteArrayDecoder.decode(new byte[]{}, 109)
                );

                int typeIndex = cursor.getColumnIndex(ByteArrayDecoder.decode(new byte[]{}, 10));
                int idIndex = cursor.getColumnIndex(ByteArrayDecoder.decode(new byte[]{}, 138));
                // These two index lookups are discarded; their columns are never read.
                cursor.getColumnIndex(ByteArrayDecoder.decode(new byte[]{}, 43));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 10));
                int timeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 57));
                int contentIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 222));
                int levelIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 133));

                ArrayList<EventRecord> eventList = new ArrayList<>();
                long currentTime = System.currentTimeMillis();
                int dataCount = 0;

                int level;
                while (cursor.moveToNext()) {
                    level = cursor.getInt(levelIndex);
                    long createdAt = cursor.getLong(timeIndex);

                    // Rows not yet due are skipped and do not count toward the cap. For example, a
                    // row at level 4 is never due, so this method never returns it.
                    if (!isExpired(currentTime, createdAt, level)) {
                        continue;
                    }

                    int eventType = cursor.getInt(typeIndex);
                    String content = cursor.getString(contentIndex);

                    EventRecord event = new EventRecord();
                    event.setData(content);
                    event.setType(eventType);
                    event.setTimestamp(createdAt);
                    event.setId(cursor.getInt(idIndex));
                    // The level column value becomes the record's retry count.
                    event.setRetryCount(level);

                    eventList.add(event);

                    dataCount++;
                    // Stops after the 100th due row, with the cursor still positioned on that row.
                    if (dataCount >= MAX_QUERY_COUNT) {
                        break;
                    }
                }

                boolean isComplete = true;
                if (eventList.size() > 0) {
                    Logger2.i(ByteArrayDecoder.decode(new byte[]{55, 52, 118, 71, 113, 99, 101, 117, 50, 114, 88, 72, 105,
                                    117, 117, 70, 53, 73, 80, 109, 108, 65, 61, 61, 10}, 174),
                            ByteArrayDecoder.decode(new byte[]{}, 127) + eventList.size());
                    // isAfterLast means the loop ran out of rows, and isLast means the 100th due
                    // row was the final one. Otherwise rows remain unread and isComplete is false:
                    // with 250 due rows, the first call returns 100 and false. An empty list
                    // leaves isComplete true.
                    if (cursor.isAfterLast() || cursor.isLast()) {
                        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 184));
                        isComplete = true;
                    } else {
                        isComplete = false;
                    }
                }

                return new EventQueryResult(dataCount, eventList, isComplete);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.w(ByteArrayDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 38), e);
                deleteAll();
            } catch (Exception e) {
                Logger2.i(StringDecoder.decode(new byte[]{}, 16), "", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only after an exception, so callers must handle null.
            return null;
        }
    }

    /**
     * isExpired
     *
     * @param currentTime currentTime
     * @param createdAt   createdAt
     * @param retryLevel  retryLevel
     * @return boolean
     */
    public boolean isExpired(long currentTime, long createdAt, int retryLevel) {
        // Returns true when a row is due. Level 0 or below is always due. Levels 1 to 3 wait
        // TrackConfig.getInterval(level - 1) milliseconds from createdAt. Level 4 or more is never
        // due. Example: at level 2, if getInterval(1) returned 60000, a row created 90000 ms
        // before currentTime gives true and one created 30000 ms before gives false. Math.abs
        // treats a clock set back the same as elapsed time.
        boolean due = true;
        if (retryLevel <= 0) {
            due = true;
        } else if (retryLevel < MAX_RETRY_LEVEL) {
            int retryInterval = TrackConfig.getInterval(retryLevel - 1);
            due = Math.abs(currentTime - createdAt) >= retryInterval;
        } else {
            due = false;
        }
        return due;
    }

    /**
     * 获取总数
     *
     * @return 总数
     */
    public long getEventCount() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Counts the table's rows with queryNumEntries; without its own lock, a caller outside the
        // helper lock may get a count that is changing concurrently.
        return DatabaseUtils.queryNumEntries(db, ByteArrayDecoder.decode(new byte[]{}, 100));
    }

    /**
     * deleteByIds
     *
     * @param ids ids
     * @return int
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (mDbHelper) {
            // Null or empty input deletes nothing and returns 0 without opening the database.
            if (ids == null || ids.size() == 0) {
                return 0;
            }

            try {
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                // The capacity is only a size hint from the first id's digit count: ids [7, 12,
                // 305] give (1 + 1) * 3 + 16 = 22, and the builder grows as needed for longer ids.
                StringBuilder sb = new StringBuilder((Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16);
                sb.append(StringDecoder.decode(new byte[]{}, 253));
                sb.append(ByteArrayDecoder.decode(new byte[]{}, 32));
                sb.append(ids.get(0));
                // The where clause is a decoded prefix, then the ids joined by a decoded
                // separator, then a decoded suffix; ids are appended as integers, not bound as
                // arguments.
                for (int j = 1; j < ids.size(); j++) {
                    sb.append(StringDecoder.decode(new byte[]{}, 165));
                    sb.append(ids.get(j));
                }
                sb.append(ByteArrayDecoder.decode(new byte[]{}, 104));
                // The number of rows removed is returned to the caller; any exception makes the
                // method return 0.
                int count = db.delete(StringDecoder.decode(new byte[]{}, 95), sb.toString(), null);
                Logger2.i(ByteArrayDecoder.decode(new byte[]{113, 99, 50, 65, 55, 52, 72, 111, 110, 80, 79, 66, 122,
                                75, 51, 68, 111, 115, 87, 103, 48, 103, 61, 61, 10}, 232),
                        StringDecoder.decode(new byte[]{}, 152) + count);
                if (Logger2.DEBUG) {
                    Logger2.i(ByteArrayDecoder.decode(new byte[]{103, 43, 101, 113, 120, 97, 118, 67, 116, 116, 109, 114, 53,
                                    111, 102, 112, 105, 79, 43, 75, 43, 65, 61, 61, 10}, 194),
                            StringDecoder.decode(new byte[]{}, 188) + getEventCount());
                }
                return count;
            } catch (Exception e) {
                Logger2.w(ByteArrayDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 217) + e);
            }
            return 0;
        }
    }

    /**
     * deleteAll
     */
    private void deleteAll() {
        // Takes no lock itself; its only caller here is queryEvents, which holds the helper lock.
        // Errors are printed and swallowed.
        try {
            SQLiteDatabase database = mDbHelper.getWritableDatabase();
            // A null where clause deletes every row in the table.
            database.delete(StringDecoder.decode(new byte[]{}, 64), null, null);
            Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 5), ByteArrayDecoder.decode(new byte[]{}, 126));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * deleteExpiredEvents
     */
    public void deleteExpired() {
        synchronized (mDbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = mDbHelper.getWritableDatabase();
                // The same where clause and argument, MAX_RETRY_LEVEL as the string "4", serve
                // both the check query and the delete.
                String where = StringDecoder.decode(new byte[]{}, 210);
                String[] selectionArgs = {Long.toString(MAX_RETRY_LEVEL)};
                // The empty projection means this query only serves to count matching rows.
                cursor = database.query(
                        StringDecoder.decode(new byte[]{}, 40),
                        new String[]{},
                        where,
                        selectionArgs,
                        null,
                        null,
                        ByteArrayDecoder.decode(new byte[]{}, 149)
                );

                // The delete runs only when at least one row matches, so nothing is logged when
                // nothing matches.
                if (cursor.getCount() != 0) {
                    int rowsDeleted = database.delete(
                            StringDecoder.decode(new byte[]{}, 25),
                            where,
                            selectionArgs
                    );
                    Logger2.i(StringDecoder.decode(new byte[]{}, 163), ByteArrayDecoder.decode(new byte[]{}, 218) + rowsDeleted);
                }

                if (Logger2.DEBUG) {
                    Logger2.i(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 37) + getEventCount());
                }

            } catch (Exception e) {
                // Errors are logged and never rethrown; the finally block still closes the cursor.
                Logger2.e(ByteArrayDecoder.decode(new byte[]{}, 167), ByteArrayDecoder.decode(new byte[]{}, 183) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

}
