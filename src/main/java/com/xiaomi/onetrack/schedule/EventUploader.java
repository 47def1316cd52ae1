/*
 * Drains the local event store in batches. First it checks that tracking is not disabled, the
 * network is connected and the store is non-empty. Each pass then purges expired rows, queries a
 * batch and passes each event's data to HttpHelper.isUrlReachable. It deletes the ids that succeed
 * and marks the rest failed. The run stops when a query returns nothing, when the query reports
 * reachedEnd, or after 21 batches; any Throwable ends it and is only logged.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.SyncManager;

public class EventUploader {
    private static final String TAG = null;

    /**
     * Performs one network call per event inside the loop. ReportScheduler calls it from its own
     * HandlerThread, not from the thread that requested the upload.
     */
    public static void uploadPendingEvents() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger2.log(SyncManager.decode(new byte[]{},102), StringDecoder.decode(new byte[]{},78));
            int batchCount = 0;
            // 每次最多循环处理 21 批
            while (batchCount <= 20) {
                // 删除过期的数据
                EventStore.getInstance().deleteExpired();
                // 查询新的 event
                EventQueryResult queryResult = EventStore.getInstance().queryEvents();
                // A null result, a null list and an empty list are treated alike: the run ends at
                // the else branch, so batchCount only counts batches that had work.
                if (queryResult != null && queryResult.events != null && queryResult.events.size() > 0) {
                    // Ids are split by outcome so each group reaches the store in one bulk call
                    // instead of one call per event.
                    ArrayList<Integer> deleteEventIds = new ArrayList<>();
                    ArrayList<Integer> markEventIds = new ArrayList<>();

                    ArrayList<EventRecord> events = queryResult.events;
                    for (EventRecord event : events) {
                        // The stored data is passed as-is; a false result keeps the event in the
                        // store through markFailed instead of deleting it.
                        boolean uploadSuccess = HttpHelper.isUrlReachable(event.getData());
                        int eventId = event.getId();
                        if (uploadSuccess) {
                            deleteEventIds.add(eventId);
                        } else {
                            markEventIds.add(eventId);
                        }
                    }
                    if (deleteEventIds.size() > 0) {
                        EventStore.getInstance().deleteByIds(deleteEventIds);
                    }
                    if (markEventIds.size() > 0) {
                        EventStore.getInstance().markFailed(markEventIds);
                    }
                    // Counted only after both bulk calls return; if either throws, the catch below
                    // ends the whole run.
                    batchCount++;
                    // When the query reports reachedEnd, the run stops after this batch without
                    // issuing another query.
                    if (queryResult.reachedEnd) {
                        Logger2.log(StringDecoder.decode(new byte[]{},23), StringDecoder.decode(new byte[]{},155));
                        return;
                    }
                } else {
                    // db没数据，则退出
                    Logger2.log(StringDecoder.decode(new byte[]{},242), StringDecoder.decode(new byte[]{},96));
                    return;
                }
            }
        } catch (Throwable e) {
            Logger2.log(StringDecoder.decode(new byte[]{},93), SyncManager.decode(new byte[]{},144) + e.getMessage());
        }
    }

    /**
     * 网络通一环境，有事件时，才能进行上传操作
     *
     * @return true:允许上传，其他到不上传
     */
    private static boolean canUpload() {
        // The disabled flag and the network state are checked before the database is asked for a
        // count.
        if (AppInfo.isDisabled(SyncManager.decode(new byte[]{},137))) {
            Logger2.log(SyncManager.decode(new byte[]{},180), SyncManager.decode(new byte[]{},181));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(StringDecoder.decode(new byte[]{},93), SyncManager.decode(new byte[]{},189));
            return false;
        }
        long eventCount = EventStore.getInstance().getEventCount();
        // Only exactly zero blocks the run. deleteExpired runs after this count, so a positive
        // count can still lead to an empty first query.
        if (eventCount == 0) {
            Logger2.log(SyncManager.decode(new byte[]{},162), SyncManager.decode(new byte[]{},35));
            return false;
        }
        return true;
    }

}
