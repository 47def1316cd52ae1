package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.scheduler.EventStore;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands page views and counted events to the tracking engine's event store. */
public class DataCollectFactory {
    public static final String CATEGORY_PV = "pv";
    public static final String CATEGORY_NUM = "num";

    private static final DataCollectFactory instance = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return instance;
    }

    public void trackPV(OneTrackEventBean bean) {
        JSONObject data = new JSONObject();
        try {
            data.put("curpageName", bean.getCurpageName());
            data.put("curpageEventName", bean.getCurpageEventName());
            data.put("curpageEventId", bean.getCurpageEventId());
        } catch (JSONException ignored) {
        }
        track(bean.getCurpageEventName(), CATEGORY_PV, data);
    }

    public void trackNum(OneTrackNumBean bean) {
        JSONObject data = new JSONObject();
        try {
            data.put("num", bean.getNum());
            data.put("eventType", bean.getEventType());
        } catch (JSONException ignored) {
        }
        track(String.valueOf(bean.getNum()), CATEGORY_NUM, data);
    }

    private void track(String name, String category, JSONObject data) {
        long now = System.currentTimeMillis();
        EventPayload payload = new EventPayload();
        payload.setName(name);
        payload.setCategory(category);
        payload.setSource(category);
        payload.setType(EventPayload.TYPE_NORMAL);
        payload.setTimestamp(now);
        payload.setCreatedAt(now);
        payload.setData(data);
        try {
            EventStore.getInstance().enqueue(payload);
        } catch (Throwable t) {
            Logger.e("DataCollectFactory", Logger.getStackTraceString(t));
        }
    }
}
