/*
 * Holds one tracked event as a mutable bean (name, category, source, type, JSON data and two
 * timestamps) and builds JSONObjects that describe an event. The static methods
 * buildEventJsonWithPlugin and buildApiEventJson each fill a fresh JSONObject with the event name
 * plus device and app attributes. Unless the inner-event flag is set, they also add identifiers,
 * the session id, the plugin id, an extra pair and a test flag, taking every key from PayloadKeys.
 * Which identifiers are added depends on whether the app counts as international. Builder copies
 * its fields into a new instance, and isValid checks the result.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EventExtras;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.StringEncoder;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import u8975u7e92u6b1au6b1au8070.u6b1au77d8u8070u8975u8070.u6b1au77d8u8070u8975u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070.u6b1au77d8u8070u8975u8070_2;
import u8975u7e92u6b1au6b1au8070.u6b1au77d8u8070u8975u8070.u6b1au77d8u8070u8975u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070;

/**
 * Setters store values without checks, so isValid is the only place where completeness is tested.
 */
public class EventPayload {
    private static final String logTag = null;

    // event type
    public static final int TYPE_NORMAL = 0;

    /**
     * TYPE_INSTANT is 1 and TYPE_DEFERRED is 2, both offset from TYPE_NORMAL (0). EventRecord
     * passes 1 as the last argument when it reads its type from ConfigManager2.
     */
    public static final int TYPE_INSTANT = TYPE_NORMAL + 1;

    public static final int TYPE_DEFERRED = TYPE_NORMAL + 2;

    // timestamp
    private long timestamp;

    // event name
    private String name;

    // event category
    private String category;

    // event source
    private String source;

    // event type
    private int type;

    // event payload in JSON format
    private JSONObject data;

    // event creation time
    private long createdAt;


    /**
     * Leaves every field at its default (0 or null), so subclasses such as EventRecord fill the
     * fields through the setters.
     */
    public EventPayload() {
    }

    /**
     * Copies the builder field by field. data is a reference assignment, so the builder and every
     * payload it builds share one JSONObject.
     */
    private EventPayload(Builder builder) {
        timestamp = builder.timestamp;
        name = builder.name;
        category = builder.category;
        source = builder.source;
        type = builder.type;

        data = builder.data;
        createdAt = builder.createdAt;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() { return source; }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns true only when data is non-null, contains the two keys given by the strings with
     * arguments 7 and 78, and both name and category are non-empty. TextUtils.isEmpty treats null
     * and "" alike. Source, type and the timestamps are not checked.
     */
    public boolean isValid() {
        try {
            return data != null && data.has(u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 7)) && data.has(u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 78)) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(category);
        } catch (Exception e) {
            // Any exception raised during the checks is logged, and control falls through to
            // return false.
            Logger2.e(u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 90), u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 143), e);
        }
        return false;
    }

    // data中的数据字段
    public static class PayloadKeys {
        /**
         * The keys are static, non-final Strings computed once at class initialisation, and both
         * JSON builders read them.
         */
        public static String eventKey = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 14);

        public static String imei = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 231);

        public static String oaid = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 48);

        public static String deviceId = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 14);

        public static String recommendId = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 195);

        public static String userId = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 183);

        public static String sessionId = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 124);

        public static String deviceModel = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 82);

        public static String osVersion = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 1);

        public static String sdkVersion = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 81);

        public static String region = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 244);

        public static String locale = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 191);

        public static String timezone = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 167);

        public static String appId = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 21);

        public static String packageName = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 60);

        public static String processName = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 21);

        public static String channel = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 252);

        public static String eventTime = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 39);

        public static String networkType = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 58);

        public static String deviceSid = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 59);

        public static String isInternational = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 40);

        public static String pluginId = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 182);

        public static String eventType = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 65);

        public static String extraOne = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 93);

        public static String extraTwo = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 59);

        public static String isTest = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 158);

        public static String mode = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 153);

        public static String certFingerprint = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 231);

        public static String debugFlag = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 220);

        public static String extras = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 250);


        public static String deviceLanguage = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 245);

        public static String isAd = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 38);


        public static String isRecommend = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 36);

        public static String reserved = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 112);

        public static String eventSource = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 232);

    }

    /**
     * Passes an empty pluginId, so putPluginId falls back to configuration.getPluginId(). The
     * isRecommendEvent argument becomes the isInnerEvent flag.
     */
    public static JSONObject buildEventJson(String name, Configuration configuration, OneTrack.IEventHook hook, EventExtras eventExtrasHelper, boolean isRecommendEvent, boolean isAd) throws JSONException {
        return buildEventJsonWithPlugin(name, configuration, hook, "", eventExtrasHelper, isRecommendEvent, isAd);
    }

    public static JSONObject buildEventJsonWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook hook, String pluginId, EventExtras eventExtras, boolean isInnerEvent, boolean isAd) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // This context is used for the identifier, GAID and network-type lookups below.
        Context context = AppContext.getContext();

        jsonObject.put(PayloadKeys.eventKey, eventName);

        // When isInnerEvent is true, this whole block (identifiers, session id, plugin id, extras,
        // isTest) is skipped, and only the common fields after it are written.
        if (!isInnerEvent) {
            // Once AppInfo is ready, its international flag decides the branch; before that the
            // configuration's flag does. For example, with AppInfo not ready and
            // configuration.isInternational() true, the GAID branch runs.
            if (AppInfo.isAppInfoReady() ? AppInfo.isInternationalInfo() : configuration.isInternational()) {
                // In the international branch a recommendId is added only when a hook exists, the
                // hook marks this event name, and DeviceUtil.getGaid returns a non-empty value.
                // Otherwise no identifier key is written at all.
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        jsonObject.put(PayloadKeys.recommendId, recommendId);
                    }
                }
            } else {

                // The non-international branch writes the hashed IMEI and the OAID without
                // checking them. Android's JSONObject.put with a null value removes the key
                // instead of storing null.
                String deviceId = DeviceUtil.getHashedImei1(context);

                jsonObject.put(PayloadKeys.imei, deviceId);
                jsonObject.put(PayloadKeys.oaid, OaidManager.getInstance().getOaid(context));
            }
            //add session id
            jsonObject.put(PayloadKeys.sessionId, SessionManager.getInstance().getSessionId());
            //pluginId
            putPluginId(jsonObject, configuration, pluginId);

            //extras
            putExtraInfo(jsonObject, context);

            jsonObject.put(PayloadKeys.isTest, AppInfo.isTest());
        }

        // The fields from here on are written for every event, whatever the inner-event flag.
        jsonObject.put(PayloadKeys.deviceModel, DeviceUtil.getDeviceModel());
        jsonObject.put(PayloadKeys.osVersion, DeviceUtil.getVersionProperty());
        jsonObject.put(PayloadKeys.sdkVersion, u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 212));
        jsonObject.put(PayloadKeys.region, AppInfo.getRegion());
        jsonObject.put(PayloadKeys.locale, AppInfo.getLocale());
        jsonObject.put(PayloadKeys.timezone, AppInfo.getTimezone());
        jsonObject.put(PayloadKeys.packageName, AppContext.getPackageName());

        // The event time is the moment the JSON is built; buildApiEventJson uses the event's own
        // timestamp instead.
        jsonObject.put(PayloadKeys.eventTime, System.currentTimeMillis());
        jsonObject.put(PayloadKeys.networkType, AppInfo.getNetworkType());
        // The deviceSid key gets NetworkUtils.getNetworkType(context) as a string, while the
        // networkType key above comes from AppInfo.
        jsonObject.put(PayloadKeys.deviceSid, NetworkUtils.getNetworkType(context).toString());

        // This value is always taken from AppInfo, even when the branch above was chosen by the
        // configuration flag, so before AppInfo is ready the two can differ.
        jsonObject.put(PayloadKeys.isInternational, AppInfo.isInternationalInfo());
        jsonObject.put(PayloadKeys.eventType, u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 148));
        // Ad events are tagged with the configuration's ad app id; all other events use its
        // regular app id.
        if (isAd) {
            jsonObject.put(PayloadKeys.appId, configuration.getAdEventAppId());
        } else {
            jsonObject.put(PayloadKeys.appId, configuration.getAppId());
        }
        jsonObject.put(PayloadKeys.isAd, isAd);
        jsonObject.put(PayloadKeys.processName, AppContext.getProcessName());

        // A null or empty configured channel is replaced by a fixed string from the 欚襵欚矘聰 helper.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 212);
        jsonObject.put(PayloadKeys.channel, channel);

        // A null mode defaults to OneTrack.Mode.APP; its getType() value is what gets written.
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        jsonObject.put(PayloadKeys.mode, mode.getType());

        // The stored certificate fingerprint is passed through StringEncoder.encode before it is
        // put.
        jsonObject.put(PayloadKeys.certFingerprint, StringEncoder.encode(PrefsStore.getCertFingerprint()));

        // The debugFlag key is present only when Logger2.DEBUG is set; otherwise it is absent
        // rather than false.
        if (Logger2.DEBUG) {
            jsonObject.put(PayloadKeys.debugFlag, true);
        }
        jsonObject.put(PayloadKeys.extras, eventExtras.getExtras());

        jsonObject.put(PayloadKeys.deviceLanguage, DeviceUtil.getDeviceLanguage());

        // The isRecommend key receives the isInnerEvent flag.
        jsonObject.put(PayloadKeys.isRecommend, isInnerEvent);
        return jsonObject;
    }

    /**
     * Builds the same shape as buildEventJsonWithPlugin, but takes the name, time, app id, channel
     * and extra pair from the TrackEvent. The plugin id always comes from the configuration, isAd
     * does not change the app id, and an eventSource key is added at the end.
     */
    public static JSONObject buildApiEventJson(TrackEvent event, Configuration configuration, OneTrack.IEventHook hook, EventExtras eventExtrasHelper, boolean isInnerEvent, boolean isAd) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Context context = AppContext.getContext();

        jsonObject.put(PayloadKeys.eventKey, event.getName());

        if (!isInnerEvent) {
            if (AppInfo.isAppInfoReady() ? AppInfo.isInternationalInfo() : configuration.isInternational()) {
                if (hook != null && hook.isRecommendEvent(event.getName())) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        jsonObject.put(PayloadKeys.recommendId, recommendId);
                    }
                }
            } else {

                String deviceId = DeviceUtil.getHashedImei1(context);
                jsonObject.put(PayloadKeys.imei, deviceId);
                jsonObject.put(PayloadKeys.oaid, OaidManager.getInstance().getOaid(context));
            }
            //add session id
            jsonObject.put(PayloadKeys.sessionId, SessionManager.getInstance().getSessionId());
            //pluginId
            jsonObject.put(PayloadKeys.pluginId, configuration.getPluginId());
            //extras
            if (!TextUtils.isEmpty(event.getExtraOne()) && !TextUtils.isEmpty(event.getExtraTwo())) {
                jsonObject.put(PayloadKeys.extraOne, event.getExtraOne());
                jsonObject.put(PayloadKeys.extraTwo, event.getExtraTwo());
            }
            jsonObject.put(PayloadKeys.isTest, AppInfo.isTest());
        }

        jsonObject.put(PayloadKeys.isAd, isAd);
        jsonObject.put(PayloadKeys.deviceModel, DeviceUtil.getDeviceModel());
        jsonObject.put(PayloadKeys.osVersion, DeviceUtil.getVersionProperty());
        jsonObject.put(PayloadKeys.sdkVersion, u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 8));
        jsonObject.put(PayloadKeys.region, AppInfo.getRegion());
        jsonObject.put(PayloadKeys.locale, AppInfo.getLocale());
        jsonObject.put(PayloadKeys.timezone, AppInfo.getTimezone());
        jsonObject.put(PayloadKeys.packageName, AppContext.getPackageName());
        // Uses the time recorded on the event, not the build time.
        jsonObject.put(PayloadKeys.eventTime, event.getTimestamp());
        jsonObject.put(PayloadKeys.networkType, AppInfo.getNetworkType());
        jsonObject.put(PayloadKeys.deviceSid, NetworkUtils.getNetworkType(context).toString());

        jsonObject.put(PayloadKeys.isInternational, AppInfo.isInternationalInfo());
        jsonObject.put(PayloadKeys.eventType, u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 200));
        // The app id comes from the event whatever the isAd flag.
        jsonObject.put(PayloadKeys.appId, event.getAppId());
        jsonObject.put(PayloadKeys.processName, AppContext.getProcessName());

        // Falls back to a fixed string when the event's channel is null or empty.
        String channel = !TextUtils.isEmpty(event.getChannel()) ? event.getChannel() : u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 132);
        jsonObject.put(PayloadKeys.channel, channel);

        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        jsonObject.put(PayloadKeys.mode, mode.getType());

        jsonObject.put(PayloadKeys.certFingerprint, StringEncoder.encode(PrefsStore.getCertFingerprint()));

        if (Logger2.DEBUG) {
            jsonObject.put(PayloadKeys.debugFlag, true);
        }
        jsonObject.put(PayloadKeys.extras, eventExtrasHelper.getExtras());

        jsonObject.put(PayloadKeys.deviceLanguage, DeviceUtil.getDeviceLanguage());

        jsonObject.put(PayloadKeys.isRecommend, isInnerEvent);
        // Only this API path adds the eventSource key.
        jsonObject.put(PayloadKeys.eventSource, u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 167));
        return jsonObject;
    }

    /**
     * 添加extraone，extratwo信息，两者都不为空时才添加
     */
    private static void putExtraInfo(JSONObject jsonObject, Context context) throws JSONException {
        // Both values are read from PrefsStore and written together or not at all; for example, a
        // stored extraOne with an empty extraTwo adds nothing.
        String extraone = PrefsStore.getExtraOne();
        String extratwo = PrefsStore.getExtraTwo();
        if (!TextUtils.isEmpty(extraone) && !TextUtils.isEmpty(extratwo)) {
            jsonObject.put(PayloadKeys.extraOne, extraone);
            jsonObject.put(PayloadKeys.extraTwo, extratwo);
        }

    }

    /**
     * A null or empty pluginId falls back to configuration.getPluginId(). For example, the ""
     * passed by buildEventJson always takes the else branch.
     */
    private static void putPluginId(JSONObject jsonObject, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            jsonObject.put(PayloadKeys.pluginId, pluginId);
        } else {
            jsonObject.put(PayloadKeys.pluginId, configuration.getPluginId());
        }
    }


    /**
     * Fluent setters return this so calls can be chained. Nothing is validated, and each build()
     * creates a new EventPayload that shares the same data object.
     */
    public static class Builder {
        private long timestamp;
        private String name;
        private String category;
        private String source;
        private int type;
        private JSONObject data;
        private long createdAt;

        public Builder setTimestamp(long _timestamp) {
            this.timestamp = _timestamp;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public EventPayload build() {
            return new EventPayload(this);
        }
    }
}
