/*
 * Builds and sends analytics events through MobclickAgent. Every event is enriched with device
 * identifiers and timing fields. init must run first: it configures the SDK once and records the
 * start time that later events measure from. reportEvent, reportEventWithDuration and reportPage
 * all build timing parameters and pass them to sendEvent. sendEvent merges device fields in again
 * and posts the event only when ActivityTracker has an application context.
 */
package app.analytics.impl.vendor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.analytics.common.base.util.Logger2;
import app.analytics.common.base.util.ManifestUtils;
import app.ads.sdk.wrapper.ActivityTracker;
import app.ads.sdk.wrapper.StatsReporter;
import app.secure.strings.codec.decoder.ByteArrayDecoder;
import app.secure.strings.codec.decoder.StringDecoder;

public class UmengAnalytics {
    public static final String DEFAULT_PREFIX = ByteArrayDecoder.decode(new byte[]{}, 190);
    /**
     * Stays 0 until init runs; buildEventParams measures the elapsed-time field from it.
     */
    private static long startTime = 0;
    private static boolean initialized = false;
    /**
     * Only reportPage writes this value, refreshing it from DeviceInfo.
     */
    private static String wifiSsid = "";

    /**
     * Puts the device sign and app identifier in every result. The cached and stored identifiers
     * are added only when they are non-empty. Caller entries are copied last, so a caller key
     * equal to a device key overwrites it. With null params the result holds only the device
     * fields.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        HashMap<String, Object> targetMap = new HashMap<String, Object>();
        targetMap.put(ByteArrayDecoder.decode(new byte[]{}, 175), DeviceInfo.getUniqueSign());
        if(!TextUtils.isEmpty(DeviceInfo.getCachedIdentifier())) {
            targetMap.put(ByteArrayDecoder.decode(new byte[]{}, 254), DeviceInfo.getCachedIdentifier());
        }
        if(!TextUtils.isEmpty(DeviceInfo.getStoredId())) {
            targetMap.put(StringDecoder.decode(new byte[]{}, 156), DeviceInfo.getStoredId());
        }
        targetMap.put(StringDecoder.decode(new byte[]{}, 97), DeviceInfo.getAppIdentifier());
        if(params != null) {
            Set<String> keys = params.keySet();
            for(String key : keys) {
                targetMap.put(key, params.get(key));
            }
        }
        return targetMap;
    }

    /**
     * Same merge as buildBaseParams, but for Object values and with separately decoded keys;
     * sendEvent uses it on every non-null map.
     */
    public static HashMap<String, Object> buildParams(Map<String, Object> params) {
        HashMap<String, Object> targetMap = new HashMap<String, Object>();
        targetMap.put(ByteArrayDecoder.decode(new byte[]{}, 34), DeviceInfo.getUniqueSign());

        if(!TextUtils.isEmpty(DeviceInfo.getCachedIdentifier())) {
            targetMap.put(StringDecoder.decode(new byte[]{}, 48), DeviceInfo.getCachedIdentifier());
        }

        if(!TextUtils.isEmpty(DeviceInfo.getStoredId())) {
            targetMap.put(StringDecoder.decode(new byte[]{}, 209), DeviceInfo.getStoredId());
        }

        targetMap.put(ByteArrayDecoder.decode(new byte[]{}, 1), DeviceInfo.getAppIdentifier());
        if(params != null) {
            Set<String> keys = params.keySet();
            for(String key : keys) {
                targetMap.put(key, params.get(key));
            }
        }
        return targetMap;
    }

    public static void init(Context context) {
        // The static flag makes repeat calls return at once, so the SDK is configured and
        // startTime is set only on the first call.
        if(initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String appKey = ManifestUtils.getMetaData(context, ByteArrayDecoder.decode(new byte[]{}, 65));
        String pushSecret = ManifestUtils.getMetaData(context, ByteArrayDecoder.decode(new byte[]{}, 121));
        String oaid = DeviceInfo.getOaid();
        Logger2.log(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 110) + oaid);
        // The app key and push secret come from manifest meta-data read just above. A null channel
        // and the phone device type are passed with them.
        UMConfigure.init(context, appKey, null, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    public static void reportEvent(String event, Map<String, Object> params) {
        HashMap<String, Object> map = buildEventParams(event, 0);
        if(params != null) {
            // Caller parameters are merged after the timing fields, so they can overwrite those
            // entries.
            map.putAll(params);
        }
        sendEvent(event, map);
    }

    private static HashMap<String, Object> buildEventParams(String event, int duration) {
        HashMap<String, Object> map = buildBaseParams(null);
        // Milliseconds since init, for example 1500 when an event is sent 1.5 s after it. The
        // long-to-int cast can wrap, so negative results are set to 0.
        int mobileIntervalTime = (int)(System.currentTimeMillis() - startTime);
        if(mobileIntervalTime < 0) {
            mobileIntervalTime = 0;
        }
        map.put(ByteArrayDecoder.decode(new byte[]{}, 244), mobileIntervalTime);
        // A duration of 0 means "measure it": it becomes the whole seconds since StatsReporter's
        // start time.
        if(duration == 0) {
            duration = (int)((System.currentTimeMillis() - StatsReporter.getStartTimeMillis()) / 1000);
        }
        // Durations are capped at 40 s. For 95 s the map gets 40 as an int and "40" as a string,
        // plus one extra flag entry. For 12 s it gets 12 and "12" under the other branch's keys,
        // and no flag.
        if(duration > 40) {
            map.put(ByteArrayDecoder.decode(new byte[]{}, 206), 40);
            map.put(StringDecoder.decode(new byte[]{}, 169), "" + 40);
            map.put(ByteArrayDecoder.decode(new byte[]{}, 184), ByteArrayDecoder.decode(new byte[]{}, 174));
        }else {
            map.put(ByteArrayDecoder.decode(new byte[]{}, 59), duration);
            map.put(StringDecoder.decode(new byte[]{}, 104), "" + duration);
        }
        return map;
    }

    public static void sendEvent(String event, Map<String, Object> map) {
        Log.i(StringDecoder.decode(new byte[]{}, 200), ByteArrayDecoder.decode(new byte[]{}, 217) + event
                + StringDecoder.decode(new byte[]{}, 49) + map);
        Context context = ActivityTracker.getInstance().getAppContext();
        // With no application context yet, the event is dropped without an error.
        if(context != null) {
            if(map != null) {
                // buildParams merges the device fields back in before posting. A null map sends
                // the bare event name instead.
                MobclickAgent.onEventObject(context, event, buildParams(map));
            }else{
                MobclickAgent.onEvent(context, event);
            }
        }
    }

    /**
     * Passing 0 as duration makes buildEventParams compute the elapsed seconds itself.
     */
    public static void reportEventWithDuration(String event, int duration) {
        Log.i(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 73) + event);
        HashMap<String, Object> map = buildEventParams(event, duration);
        sendEvent(event, map);
    }

    public static void reportPage(String classSimpleName) {
        // One specific page name also refreshes the stored Wi-Fi SSID before the page is reported.
        if(StringDecoder.decode(new byte[]{}, 30).equals(classSimpleName)) {
            wifiSsid = DeviceInfo.getWifiSsid();
        }
		// The page's simple class name is used as the event name, with timing fields only.
		sendEvent(classSimpleName, buildEventParams(classSimpleName, 0));
    }
}
