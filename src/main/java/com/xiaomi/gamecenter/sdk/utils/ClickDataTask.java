/*
 * Builds a "click" event once in the constructor from the given fields and attaches the item list
 * as passed. DataSDK receives it when the task runs, so it can be posted to any executor.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** Reports one click event to the data service. */
public class ClickDataTask implements Runnable {
    private final EventBean event;

    public ClickDataTask(String eid, String key, String pkvName, String pkv, String kv, String durationTime, String extName, List<ItemBean> extList) {
        event = new EventBean("click").put("eid", eid).put("key", key).put("pkvName", pkvName).put("pkv", pkv).put("kv", kv).put("durationTime", durationTime).put("extName", extName);
        event.setItems(extList);
    }

    @Override
    public void run() {
        DataSDK.onEvent(event);
    }
}
