/*
 * Turns event beans into a map with a category entry and passes the map to OneTrack.track through
 * one eagerly created singleton.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

/** Hands page views and counted events to the tracking engine. */
public class DataCollectFactory {
    public static final String CATEGORY_PV = "pv";
    public static final String CATEGORY_NUM = "num";

    private static final DataCollectFactory instance = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return instance;
    }

    public void trackPV(OneTrackEventBean bean) {
        Map<String, Object> data = new HashMap<>();
        data.put("category", CATEGORY_PV);
        data.put("curpageName", bean.getCurpageName());
        data.put("curpageEventName", bean.getCurpageEventName());
        data.put("curpageEventId", bean.getCurpageEventId());
        // The page-view event is named after the bean's event name, which is also stored in the
        // map.
        OneTrack.track(bean.getCurpageEventName(), data);
    }

    public void trackNum(OneTrackNumBean bean) {
        Map<String, Object> data = new HashMap<>();
        data.put("category", CATEGORY_NUM);
        data.put("num", bean.getNum());
        data.put("eventType", bean.getEventType());
        // Counted events are named after the number as text, so a count of 3 gives the event name
        // "3".
        OneTrack.track(String.valueOf(bean.getNum()), data);
    }
}
