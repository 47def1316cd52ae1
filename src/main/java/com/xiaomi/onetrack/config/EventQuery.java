/*
 * Looks up one stored event row by key through the config manager's database helper and maps it
 * into a StoredEvent, so the lookup can run as a Callable on an executor. queryEvent opens a
 * cursor with the key as the only selection argument, reads the first matching row, parses its
 * extras text as JSON and derives priority from those extras. Exceptions during the read are
 * logged and turn into a null result, and the cursor is closed on every path before returning or
 * rethrowing.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import guard.text.codec.runtime.decoder.StringDecoder;
import guard.text.codec.runtime.decoder.ByteArrayDecoder;

public class EventQuery implements Callable {
    public final ConfigManager2 manager;
    public final String key;

    public EventQuery(ConfigManager2 manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    public StoredEvent queryEvent() throws Exception {
        Cursor cursor = null;
        StoredEvent storedEvent = null;
        boolean failed = false;
        try {
            try {
                // The key is bound through selectionArgs rather than placed in the selection text,
                // so its content cannot change the query.
                String[] selectionArgs = {key};
                String selection = StringDecoder.decode(new byte[]{},104);
                cursor = ConfigManager2.getDbHelper(manager).getWritableDatabase().query(StringDecoder.decode(new byte[]{},65), null,
                        selection, selectionArgs, null, null, null);
                // Column indexes are resolved once from the cursor's column set, before any row is
                // read.
                int eventNameIndex = cursor.getColumnIndex(ByteArrayDecoder.decode(new byte[]{},102));
                int extrasIndex = cursor.getColumnIndex(ByteArrayDecoder.decode(new byte[]{},74));
                int dataIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{},100));
                int timestampIndex = cursor.getColumnIndex(ByteArrayDecoder.decode(new byte[]{},20));
                // Only the first matching row is used; a query with no rows returns null, the same
                // result the caller gets on failure.
                if (cursor.moveToNext()) {
                    storedEvent = new StoredEvent();
                    storedEvent.eventName = cursor.getString(eventNameIndex);
                    String jsonText = cursor.getString(extrasIndex);
                    // Null or empty extras text leaves extras null, and getPercent then receives
                    // that null.
                    if (!TextUtils.isEmpty(jsonText)) {
                        storedEvent.extras = new JSONObject(jsonText);
                    }
                    // Priority is computed from the parsed extras, so it must come after the JSON
                    // parse above.
                    storedEvent.priority = ConfigManager2.getPercent(storedEvent.extras);
                    storedEvent.data = cursor.getString(dataIndex);
                    storedEvent.timestamp = cursor.getLong(timestampIndex);
                }
            } catch (Exception ex) {
                // a failed read yields no event, even if one was partly built
                failed = true;
                storedEvent = null;
                Logger2.log(StringDecoder.decode(new byte[]{},14), ex.getMessage());
            }
        } catch (Throwable t) {
            // errors still close the cursor before they are passed on
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exClose) {
                    Logger2.log(ByteArrayDecoder.decode(new byte[]{},86),
                            StringDecoder.decode(new byte[]{},168));
                }
            }
            throw t;
        }
        // On the normal and caught-exception paths the cursor is closed here; a failing close is
        // only logged, with the message chosen by whether the read failed, found an event or found
        // none, and the result is still returned.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception exClose) {
                if (failed) {
                    Logger2.log(ByteArrayDecoder.decode(new byte[]{},4),
                            StringDecoder.decode(new byte[]{},96));
                } else if (storedEvent != null) {
                    Logger2.log(ByteArrayDecoder.decode(new byte[]{},147),
                            ByteArrayDecoder.decode(new byte[]{},102));
                } else {
                    Logger2.log(ByteArrayDecoder.decode(new byte[]{},131),
                            StringDecoder.decode(new byte[]{},14));
                }
            }
        }
        return storedEvent;
    }

    @Override
    public Object call() throws Exception {
        return queryEvent();
    }
}
