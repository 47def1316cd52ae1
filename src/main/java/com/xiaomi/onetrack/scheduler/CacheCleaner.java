/*
 * Deletes cached event rows older than midnight seven days ago, then records whether the event
 * store is empty. The work runs as a Runnable while holding the lock of the store's database
 * helper, so it is serialized with other code that synchronizes on that same helper. A count query
 * with the cutoff filter runs first, and the delete runs only when that query matched rows.
 */
package com.xiaomi.onetrack.scheduler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.codec.text.ByteArrayDecoder;
import stringguard.runtime.core.codec.text.StringDecoder;

/**
 * 清理数据库内过期的缓存数据
 */
public class CacheCleaner implements Runnable {
    /**
     * Store whose database helper supplies both the lock and the writable database.
     */
    public final EventStore cache;

    public CacheCleaner(EventStore eventCache) {
        cache = eventCache;
    }

    @Override
    public void run() {
        // Locks on the helper object itself, so any other block that locks the same helper cannot
        // interleave with this query and delete.
        synchronized (EventStore.getDbHelper(cache)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getDbHelper(cache).getWritableDatabase();

                // find target timestamp
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going back past the start of the year rolls
                // over: day 3 minus 7 gives day -4, which resolves to late December of the
                // previous year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0); // reset hour
                calendar.set(Calendar.MINUTE, 0); // reset minute
                calendar.set(Calendar.SECOND, 0); // reset second
                // Cutoff is the start of that day in the default time zone; rows on or after it
                // are outside the filter.
                long targetTimestamp = calendar.getTimeInMillis();

                // query for count
                String selection = StringDecoder.decode(new byte[]{}, 79);
                // The same selection and argument are used for the count and the delete, so the
                // rows counted are the rows removed.
                String[] selectionArgs = new String[]{Long.toString(targetTimestamp)};
                cursor = db.query(ByteArrayDecoder.decode(new byte[]{}, 91),
                        new String[]{}, selection, selectionArgs, null, null, ByteArrayDecoder.decode(new byte[]{}, 241));

                // An empty result skips the delete and its log line.
                if (cursor.getCount() != 0) {
                    int cnt = db.delete(ByteArrayDecoder.decode(new byte[]{}, 13), selection, selectionArgs);
                    Logger2.info(ByteArrayDecoder.decode(new byte[]{108, 43, 71, 69, 54, 112, 55, 84, 115, 116, 121, 57, 50, 114, 47, 78, 10}, 210), ByteArrayDecoder.decode(new byte[]{}, 50) + cnt);
                }

                // Counts through the EventStore singleton, not the cache field, after any delete
                // has run; zero sets TrackConfig's empty-store flag.
                long count = EventStore.getInstance().count();
                TrackConfig.setStoreEmpty(count == 0);

                // log counts
                Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 86) + count);
            } catch (Exception e) {
                // A failure in the query, delete or count is logged and swallowed, and the
                // empty-store flag is then left as it was.
                Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 186), ByteArrayDecoder.decode(new byte[]{}, 69) + e);
            } finally {
                // The cursor stays null if the query throws, hence the check.
                if (cursor != null) cursor.close();
            }
        }
    }
}
