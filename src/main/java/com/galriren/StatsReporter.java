/*
 * Forwards app analytics to the Umeng SDK through the EventReporter callbacks. initialize sets up
 * UmengAnalytics, and the two pay methods pass their arguments straight to UMGameAgent.pay.
 * reportEvent does most of the work: it picks a suffix from the event name, copies the caller's
 * parameters into a new map (turning some values into integers), adds device identifiers from
 * DeviceInfo, and sends one or more MobclickAgent events built from that map. The lifecycle
 * callbacks, onEvent and onEventValue do nothing.
 */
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
        // Success is reported whenever UmengAnalytics.init returns normally; nothing about its
        // outcome is checked here.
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
    public void reportEvent(Context context, String eventName, HashMap<String, String> params) {
        // The suffix decides the sending path: an empty suffix sends the event under its own name,
        // and any other suffix sends events under composed names.
        String suffix;
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 76), ByteArrayDecoder.decode(new byte[]{}, 50) + eventName);
        HashMap attributes = new HashMap();
        // eventName must be non-null because equals is called on it. Each of the six listed names
        // maps to its own suffix, and every other name falls through to the empty suffix.
        if (eventName.equals(ByteArrayDecoder.decode(new byte[]{}, 192))) {
            suffix = ByteArrayDecoder.decode(new byte[]{}, 21);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 215))) {
            suffix = StringDecoder.decode(new byte[]{}, 113);
        } else if (eventName.equals(ByteArrayDecoder.decode(new byte[]{}, 244))) {
            suffix = StringDecoder.decode(new byte[]{}, 211);
        } else if (eventName.equals(ByteArrayDecoder.decode(new byte[]{}, 0))) {
            suffix = StringDecoder.decode(new byte[]{}, 98);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 125))) {
            suffix = ByteArrayDecoder.decode(new byte[]{}, 228);
        } else if (eventName.equals(ByteArrayDecoder.decode(new byte[]{}, 217))) {
            suffix = StringDecoder.decode(new byte[]{}, 105);
        } else {
            suffix = "";
        }
        // One key is dropped entirely. For keys containing the marker substring, a non-empty value
        // is stored as an Integer when it parses, so "42" becomes 42, while "4.2" throws in
        // Integer.valueOf and is kept as the string.
        for (String key : params.keySet()) {
            if (ByteArrayDecoder.decode(new byte[]{}, 164).equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (key.contains(StringDecoder.decode(new byte[]{}, 205)) && !TextUtils.isEmpty(value)) {
                try {
                    attributes.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    attributes.put(key, value);
                }
            } else {
                attributes.put(key, value);
            }
        }
        // Device identifiers are written after the caller's parameters, so they replace any caller
        // value under the same keys. The last two are added only when non-empty.
        attributes.put(StringDecoder.decode(new byte[]{}, 108), DeviceInfo.getAppIdentifier());
        attributes.put(StringDecoder.decode(new byte[]{}, 35), DeviceInfo.getUniqueSign());
        attributes.put(ByteArrayDecoder.decode(new byte[]{}, 159), DeviceInfo.getHashedId());
        if (!TextUtils.isEmpty(DeviceInfo.getCachedIdentifier())) {
            attributes.put(ByteArrayDecoder.decode(new byte[]{}, 168), DeviceInfo.getCachedIdentifier());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredId())) {
            attributes.put(StringDecoder.decode(new byte[]{}, 145), DeviceInfo.getStoredId());
        }
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 183) + eventName + StringDecoder.decode(new byte[]{}, 13) + suffix + StringDecoder.decode(new byte[]{}, 150) + attributes.toString());
        // The converted map is shared by every event sent below.
        HashMap umengParams = UmengAnalytics.buildParams(attributes);
        if (suffix.length() > 0) {
            // For three particular names, an extra event goes out first. Its name joins a prefix,
            // one parameter value, a separator and the suffix. If that parameter is missing,
            // params.get returns null and the name contains "null".
            if (eventName.equals(StringDecoder.decode(new byte[]{}, 123)) || eventName.equals(StringDecoder.decode(new byte[]{}, 239)) || eventName.equals(StringDecoder.decode(new byte[]{}, 98))) {
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 145) + params.get(StringDecoder.decode(new byte[]{}, 93)) + StringDecoder.decode(new byte[]{}, 185) + suffix, umengParams);
            }
            String namePart = params.get(StringDecoder.decode(new byte[]{}, 195));
            // When the suffix contains the marker, the fixed name part replaces the one taken from
            // the parameters.
            if (suffix.contains(StringDecoder.decode(new byte[]{}, 114))) {
                namePart = StringDecoder.decode(new byte[]{}, 45);
            }
            // This composed event is sent on every non-empty-suffix path. The return that follows
            // means the plain event is not also sent.
            MobclickAgent.onEventObject(context, ByteArrayDecoder.decode(new byte[]{}, 4) + params.get(StringDecoder.decode(new byte[]{}, 2)) + ByteArrayDecoder.decode(new byte[]{}, 243) + namePart + StringDecoder.decode(new byte[]{}, 126) + suffix, umengParams);
            return;
        }
        // When the suffix is empty, exactly one event is sent, under the original name.
        MobclickAgent.onEventObject(context, eventName, umengParams);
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
