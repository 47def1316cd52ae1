package com.xiaomi.onetrack.scheduler;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch of decrypted events, their row ids and whether it is the last batch. */
public class CacheRecord {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean lastBatch;

    public CacheRecord(JSONArray events, int count, ArrayList<Long> ids, boolean lastBatch) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.lastBatch = lastBatch;
    }
}
