package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** Reports one view event to the data service. */
public class ViewDataTask implements Runnable {
    private final EventBean event;

    public ViewDataTask(String eid, String key, String extName, String kv, String pkv, String durationTime, String kvKey, List<ItemBean> extList) {
        event = new EventBean("view").put("eid", eid).put("key", key).put("extName", extName).put("kv", kv).put("pkv", pkv).put("durationTime", durationTime).put("kvKey", kvKey);
        event.setItems(extList);
    }

    @Override
    public void run() {
        DataSDK.onEvent(event);
    }
}
