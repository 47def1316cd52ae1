/*
 * Schedules delayed config refreshes for events named in a payload. For each item in one of its
 * arrays, it reads an event name and a weight and compares the weight with the value
 * ConfigManager2 holds for that event. If the weight is higher, CloudConfigManager says the event
 * needs a refresh, and no refresh is already scheduled, it posts a message carrying the event name
 * to CloudConfigManager's handler after a random delay. It then marks the event in the shared
 * scheduled map, which blocks repeats until that flag is cleared.
 */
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
        boolean scheduled;
        Logger2.d(SecondaryStringDecoder.adPosition(new byte[0], 31), SecondaryStringDecoder.adPosition(new byte[0], 217));
        JSONArray itemsArray = this.payload.optJSONArray(SecondaryStringDecoder.adPosition(new byte[0], 120));
        if (itemsArray != null) {
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.optJSONObject(i);
                // Null items get an empty name and are skipped by the emptiness check below.
                if (item == null) {
                    event = "";
                } else {
                    event = item.optString(StringDecoder.decode(new byte[0], 202));
                }
                Logger2.d(SecondaryStringDecoder.adPosition(new byte[0], 72), StringDecoder.decode(new byte[0], 62) + event);
                if (!TextUtils.isEmpty(event)) {
                    int weight;
                    if (item == null) {
                        weight = 0;
                    } else {
                        weight = item.optInt(SecondaryStringDecoder.adPosition(new byte[0], 74));
                    }
                    int currentWeight = ConfigManager2.getInstance().getIntValue(event);
                    boolean needsRefresh = CloudConfigManager.needsRefresh(event);
                    // Events missing from the map count as not scheduled.
                    if (CloudConfigManager.getScheduledRefreshes().containsKey(event)) {
                        scheduled = ((Boolean) CloudConfigManager.getScheduledRefreshes().get(event)).booleanValue();
                    } else {
                        scheduled = false;
                    }
                    Logger2.d(StringDecoder.decode(new byte[0], 164), SecondaryStringDecoder.adPosition(new byte[0], 143) + currentWeight + StringDecoder.decode(new byte[0], 150) + weight + StringDecoder.decode(new byte[0], 12) + needsRefresh + StringDecoder.decode(new byte[0], 174) + scheduled);
                    // Example: held value 3 and incoming weight 5, with a refresh needed and none
                    // scheduled, sends a message; an incoming weight of 3 or 0 sends nothing.
                    if (weight > 0 && weight > currentWeight && needsRefresh && !scheduled) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = event;
                        // Random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger2.d(StringDecoder.decode(new byte[0], 69), StringDecoder.decode(new byte[0], 100) + delay + StringDecoder.decode(new byte[0], 204));
                        CloudConfigManager.getHandler().sendMessageDelayed(msg, delay);
                        // Marked as soon as the message is queued, so later payloads during the
                        // delay do not queue a second one.
                        CloudConfigManager.getScheduledRefreshes().put(event, true);
                    }
                }
            }
        }
    }
}
