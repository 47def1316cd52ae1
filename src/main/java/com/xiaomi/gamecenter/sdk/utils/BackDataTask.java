/*
 * Builds a "back" event once in the constructor from the given fields and attaches the item list
 * as passed. DataSDK receives it when the task runs, so it can be posted to any executor.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** Reports one back event to the data service. */
public class BackDataTask implements Runnable {
    private final EventBean event;

    public BackDataTask(String eid, String key, String durationTime, String kv, String pkvName, String pkv, String extName, List<ItemBean> extList) {
        event = new EventBean("back").put("eid", eid).put("key", key).put("durationTime", durationTime).put("kv", kv).put("pkvName", pkvName).put("pkv", pkv).put("extName", extName);
        event.setItems(extList);
    }

    @Override
    public void run() {
        DataSDK.onEvent(event);
    }
}
