/*
 * Builds an "anti" event once in the constructor, with play time as a decimal string, and sends it
 * to DataSDK when run, so it can go to any executor.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** Reports one anti-addiction event (position, point and play time) to the data service. */
public class AntiDataTask implements Runnable {
    private final EventBean event;

    public AntiDataTask(long durationTime, String position, String point) {
        event = new EventBean("anti").put("position", position).put("point", point)
                .put("durationTime", String.valueOf(durationTime));
    }

    @Override
    public void run() {
        DataSDK.onEvent(event);
    }
}
