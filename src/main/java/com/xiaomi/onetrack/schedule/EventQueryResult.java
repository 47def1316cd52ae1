package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.database.model.EventRecord;

import java.util.ArrayList;

/** One page of retry-queue rows and whether it reached the end of the table. */
public class EventQueryResult {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean reachedEnd;

    public EventQueryResult(int count, ArrayList<EventRecord> events, boolean reachedEnd) {
        this.count = count;
        this.events = events;
        this.reachedEnd = reachedEnd;
    }
}
