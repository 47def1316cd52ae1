/*
 * Keeps one shared instance that wraps a number in a OneTrackNumBean and passes it to the
 * DataCollectFactory instance to track.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

/** Reports numbered events to the tracking engine. */
public class ReporterUtils {
    private static final ReporterUtils instance = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return instance;
    }

    public void report(int num) {
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(num).build());
    }
}
