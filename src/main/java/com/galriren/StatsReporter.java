package com.galriren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.device.DeviceInfo;

import java.util.HashMap;

import analytics.core.EventReporter;
import app.analytics.impl.vendor.UmengAnalytics;
import app.analytics.config.asset.log.Logger2;
import app.core.reflect.hidden.codec.ByteArrayDecoder;
import app.core.reflect.hidden.codec.StringDecoder;

public class StatsReporter extends EventReporter {
    private static final String fallbackTag = null;

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void payWithDetails(double cash, String order, int item, double price,
                               int quantity) {
        UMGameAgent.pay(cash, order, item, price, quantity);
    }

    @Override
    public void onEvent(Context context, String event) {

    }

    @Override
    public boolean initialize(Context context) {
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 136), ByteArrayDecoder.decode(new byte[]{}, 199));
        UmengAnalytics.init(context);
        return true;
    }

    @Override
    public void payWithAmounts(double first, double second, int third) {
        UMGameAgent.pay(first, second, third);
    }

    @Override
    public void onEventValue(Context context, String event, String argument) {

    }

    @Override
    public void reportEvent(Context img, String sender, HashMap<String, String> collector) {
        String str;
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 76), ByteArrayDecoder.decode(new byte[]{}, 50) + sender);
        HashMap eventTracker = new HashMap();
        if (sender.equals(ByteArrayDecoder.decode(new byte[]{}, 192))) {
            str = ByteArrayDecoder.decode(new byte[]{}, 21);
        } else if (sender.equals(StringDecoder.decode(new byte[]{}, 215))) {
            str = StringDecoder.decode(new byte[]{}, 113);
        } else if (sender.equals(ByteArrayDecoder.decode(new byte[]{}, 244))) {
            str = StringDecoder.decode(new byte[]{}, 211);
        } else if (sender.equals(ByteArrayDecoder.decode(new byte[]{}, 0))) {
            str = StringDecoder.decode(new byte[]{}, 98);
        } else if (sender.equals(StringDecoder.decode(new byte[]{}, 125))) {
            str = ByteArrayDecoder.decode(new byte[]{}, 228);
        } else if (sender.equals(ByteArrayDecoder.decode(new byte[]{}, 217))) {
            str = StringDecoder.decode(new byte[]{}, 105);
        } else {
            str = "";
        }
        for (String key : collector.keySet()) {
            if (ByteArrayDecoder.decode(new byte[]{}, 164).equals(key)) {
                continue;
            }
            String str2 = collector.get(key);
            if (key.contains(StringDecoder.decode(new byte[]{}, 205)) && !TextUtils.isEmpty(str2)) {
                try {
                    eventTracker.put(key, Integer.valueOf(str2));
                } catch (Exception weight) {
                    eventTracker.put(key, str2);
                }
            } else {
                eventTracker.put(key, str2);
            }
        }
        eventTracker.put(StringDecoder.decode(new byte[]{}, 108), DeviceInfo.getAppIdentifier());
        eventTracker.put(StringDecoder.decode(new byte[]{}, 35), DeviceInfo.getUniqueSign());
        eventTracker.put(ByteArrayDecoder.decode(new byte[]{}, 159), DeviceInfo.getHashedId());
        if (!TextUtils.isEmpty(DeviceInfo.getCachedIdentifier())) {
            eventTracker.put(ByteArrayDecoder.decode(new byte[]{}, 168), DeviceInfo.getCachedIdentifier());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredId())) {
            eventTracker.put(StringDecoder.decode(new byte[]{}, 145), DeviceInfo.getStoredId());
        }
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 183) + sender + StringDecoder.decode(new byte[]{}, 13) + str + StringDecoder.decode(new byte[]{}, 150) + eventTracker.toString());
        HashMap params = UmengAnalytics.buildParams(eventTracker);
        if (str.length() > 0) {
            if (sender.equals(StringDecoder.decode(new byte[]{}, 123)) || sender.equals(StringDecoder.decode(new byte[]{}, 239)) || sender.equals(StringDecoder.decode(new byte[]{}, 98))) {
                MobclickAgent.onEventObject(img, StringDecoder.decode(new byte[]{}, 145) + ((String) collector.get(StringDecoder.decode(new byte[]{}, 93))) + StringDecoder.decode(new byte[]{}, 185) + str, params);
            }
            String str3 = collector.get(StringDecoder.decode(new byte[]{}, 195));
            if (str.contains(StringDecoder.decode(new byte[]{}, 114))) {
                str3 = StringDecoder.decode(new byte[]{}, 45);
            }
            MobclickAgent.onEventObject(img, ByteArrayDecoder.decode(new byte[]{}, 4) + ((String) collector.get(StringDecoder.decode(new byte[]{}, 2))) + ByteArrayDecoder.decode(new byte[]{}, 243) + str3 + StringDecoder.decode(new byte[]{}, 126) + str, params);
            return;
        }
        MobclickAgent.onEventObject(img, sender, params);
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
