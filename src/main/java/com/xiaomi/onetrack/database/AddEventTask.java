/*
 * Turns one event payload into rows of the retry queue. A payload that isn't already an
 * ItemEventPayload is wrapped in one built from its name, category, source and data text. Each
 * EventRecord it yields gets the wrapper's type and is inserted into the store in turn.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.database.model.ItemEventPayload;

import java.util.List;

/** Queues the addresses an event carries as rows of the retry queue. */
public class AddEventTask implements Runnable {
    public final EventStore store;
    public final EventPayload payload;

    public AddEventTask(EventStore store, EventPayload payload) {
        this.store = store;
        this.payload = payload;
    }

    @Override
    public void run() {
        ItemEventPayload items = payload instanceof ItemEventPayload ? (ItemEventPayload) payload
                : new ItemEventPayload(payload.getName(), payload.getCategory(), payload.getSource(), String.valueOf(payload.getData()));
        List<EventRecord> records = items.getItems();
        // A payload with no items adds nothing.
        if (records == null) {
            return;
        }
        for (EventRecord record : records) {
            record.setData(record.getName());
            record.setType(items.getType());
            EventStore.insertEvent(store, record);
        }
    }
}
