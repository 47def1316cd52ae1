/*
 * Removes stale rows from the event store's database in a background pass. It computes a cutoff at
 * midnight seven days back and queries with that cutoff as the only selection argument. Only if
 * the query finds matches does it delete the rows matching the same selection, then it logs the
 * count. The pass holds the lock on the store's database helper, so it runs one at a time with any
 * other code that synchronizes on that helper. Exceptions are logged and swallowed, and the cursor
 * is closed in every case.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import Strings.obfuscation.runtime.text.decoder.StringDecoder;
import Strings.obfuscation.runtime.text.decoder.ByteArrayDecoder;

public class DeleteExpiredTask implements Runnable {
    public final EventStore eventStore;

    public DeleteExpiredTask(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        synchronized (EventStore.getDatabaseHelper(eventStore)) {
            try {
                SQLiteDatabase db = EventStore.getDatabaseHelper(eventStore).getWritableDatabase();
                // 计算 7 天前零点的时间戳
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Going below day 1 is fine because a lenient Calendar rolls back into the
                // previous year: day 3 minus 7 gives day -4, which resolves to late December.
                int day = calendar.get(Calendar.DAY_OF_YEAR) - 7;
                calendar.set(Calendar.DAY_OF_YEAR, day);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                // Milliseconds are not zeroed, so the cutoff keeps the current millisecond value.
                calendar.set(Calendar.SECOND, 0);
                long expiredTime = calendar.getTimeInMillis();
                String selection = ByteArrayDecoder.decode(new byte[]{}, 236);
                String[] selectionArgs = {Long.toString(expiredTime)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 128), new String[]{}, selection, selectionArgs, null, null, ByteArrayDecoder.decode(new byte[]{}, 86));
                // The query only tests for matches; when it finds none, the delete is skipped.
                if (cursor.getCount() != 0) {
                    int deleted = db.delete(ByteArrayDecoder.decode(new byte[]{}, 210), selection, selectionArgs);
                    Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 104), ByteArrayDecoder.decode(new byte[]{}, 30) + deleted);
                }
                // The remaining event count is fetched and logged only when Logger2.DEBUG is set.
                if (Logger2.DEBUG) {
                    Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 20), ByteArrayDecoder.decode(new byte[]{}, 237) + eventStore.getEventCount());
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 196), ByteArrayDecoder.decode(new byte[]{}, 152) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


}
