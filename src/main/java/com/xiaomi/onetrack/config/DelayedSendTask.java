package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import textcodec.runtime.core.decoder.impl.SecondaryStringDecoder;
import textcodec.runtime.core.decoder.impl.StringDecoder;

public final class DelayedSendTask implements Runnable {
    public final JSONObject payload;

    public DelayedSendTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        String event;
        boolean enabled;
        Logger2.d2(SecondaryStringDecoder.adPosition(new byte[0], 31), SecondaryStringDecoder.adPosition(new byte[0], 217));
        JSONArray itemsArray = this.payload.optJSONArray(SecondaryStringDecoder.adPosition(new byte[0], 120));
        if (itemsArray != null) {
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.optJSONObject(i);
                if (item == null) {
                    event = "";
                } else {
                    event = item.optString(StringDecoder.decode(new byte[0], 202));
                }
                Logger2.d2(SecondaryStringDecoder.adPosition(new byte[0], 72), StringDecoder.decode(new byte[0], 62) + event);
                if (!TextUtils.isEmpty(event)) {
                    int maxCount;
                    if (item == null) {
                        maxCount = 0;
                    } else {
                        maxCount = item.optInt(SecondaryStringDecoder.adPosition(new byte[0], 74));
                    }
                    int maxCount2 = ConfigManager2.getInstance().getIntValue(event);
                    boolean needsRefresh = CloudConfigManager.needsRefresh(event);
                    if (CloudConfigManager.getEnabledMap().containsKey(event)) {
                        enabled = ((Boolean) CloudConfigManager.getEnabledMap().get(event)).booleanValue();
                    } else {
                        enabled = false;
                    }
                    Logger2.d2(StringDecoder.decode(new byte[0], 164), SecondaryStringDecoder.adPosition(new byte[0], 143) + maxCount2 + StringDecoder.decode(new byte[0], 150) + maxCount + StringDecoder.decode(new byte[0], 12) + needsRefresh + StringDecoder.decode(new byte[0], 174) + enabled);
                    if (maxCount > 0 && maxCount > maxCount2 && needsRefresh && !enabled) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = event;
                        // Random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger2.d2(StringDecoder.decode(new byte[0], 69), StringDecoder.decode(new byte[0], 100) + delay + StringDecoder.decode(new byte[0], 204));
                        CloudConfigManager.getHandler().sendMessageDelayed(msg, delay);
                        CloudConfigManager.getEnabledMap().put(event, true);
                    }
                }
            }
        }
    }
}
