/*
 * Front door of the tracking engine. init runs once, with the first Configuration given, and
 * starts the stores, receivers, upload and report schedulers and an async config fetch. After
 * that, track builds each event on a worker thread and enqueues it in EventStore. Events tracked
 * before init are held as JSON, written to the file store during init, and come back through the
 * file store's callback, which rebuilds the params and calls track again. The class lock guards
 * configuration and beforeInit together.
 */
package com.xiaomi.onetrack;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.core.ReceiverRegistrar;
import com.xiaomi.onetrack.schedule.ReportScheduler;
import com.xiaomi.onetrack.scheduler.EventFileStore;
import com.xiaomi.onetrack.scheduler.EventStore;
import com.xiaomi.onetrack.scheduler.UploadManager;
import com.xiaomi.onetrack.util.EventExtras;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import u8975u7e92u6b1au6b1au8070.u6b1au77d8u8070u8975u8070.u6b1au77d8u8070u8975u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070.u6b1au77d8u8070u8975u8070_2;

/** Entry point of the tracking engine: starts its stores, schedulers and config refresh, and takes events. */
public final class OneTrack {
    private static final String TAG = "OneTrack";

    /**
     * Null until init; volatile so track can read it outside the lock after its locked null check.
     */
    private static volatile Configuration configuration;
    /**
     * One shared extras object goes into every event's header.
     */
    private static final EventExtras extras = new EventExtras();
    /**
     * Guarded by the OneTrack class lock, the same one init holds.
     */
    private static final List<JSONObject> beforeInit = new ArrayList<>();

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum NetType {
        UNKNOWN("unknown"), NOT_CONNECTED("none"), WIFI("wifi"), MOBILE_2G("2g"), MOBILE_3G("3g"),
        MOBILE_4G("4g"), MOBILE_5G("5g"), ETHERNET("ethernet");

        private final String label;

        NetType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private OneTrack() {
    }

    public static synchronized void init(Context context, Configuration config) {
        // A later init, even with another Configuration, is ignored.
        if (configuration != null) {
            return;
        }
        // Uses the application context, falling back to the given context when that gives null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppContext.init(appContext, config);
        // Set before the replay below, so events coming back through trackCached take the enqueue
        // path instead of being held again.
        configuration = config;
        EventStore.init(appContext);
        com.xiaomi.onetrack.database.EventStore.init(appContext);
        ReceiverRegistrar.init(appContext);
        UploadManager.getInstance();
        ReportScheduler.getInstance();
        ConfigManager.fetchConfigAsync();
        // Held events go to the file store under this config's app id, and the list is then
        // emptied. init holds the lock throughout, so no new event can join the list meanwhile.
        for (JSONObject event : beforeInit) {
            EventFileStore.submitEvent(event.toString(), config.getAppId());
        }
        beforeInit.clear();
        // Each stored payload comes back through trackCached and is tracked like a new event.
        EventFileStore.startUpload(new EventCallback() {
            @Override
            public void onEvent(String payload, String appId) {
                trackCached(payload);
            }
        });
    }

    /**
     * Builds the event on the engine's worker (the OAID can't be read on the main thread) and hands it to the encrypted
     * store; before init the event is kept and goes to the file store at init, whose replay then tracks it.
     */
    public static void track(final String eventName, final Map<String, Object> params) {
        // Sharing init's lock means an event either joins beforeInit before init drains it, or
        // sees the configuration already set.
        synchronized (OneTrack.class) {
            if (configuration == null) {
                Logger2.w(TAG, "track before init, kept for the file store: " + eventName);
                try {
                    // The name is stored in the JSON under eventKey, where trackCached reads it
                    // back. A null params map becomes empty, and a JSON failure drops the event
                    // after logging.
                    beforeInit.add(new JSONObject(params == null ? new HashMap<String, Object>() : params)
                            .put(EventPayload.PayloadKeys.eventKey, eventName));
                } catch (JSONException e) {
                    Logger2.e(TAG, "track failed: " + eventName, e);
                }
                return;
            }
        }
        // Read once, so the worker uses the configuration the check just saw.
        final Configuration config = configuration;
        TaskExecutor.execute(() -> {
            try {
                // Exceptions are caught inside the task, so a failed build or enqueue only logs.
                EventStore.getInstance().enqueue(buildEvent(config, eventName, params));
            } catch (Exception e) {
                Logger2.e(TAG, "track failed: " + eventName, e);
            }
        });
    }

    static EventPayload buildEvent(Configuration config, String eventName, Map<String, Object> params) throws JSONException {
        JSONObject header = EventPayload.buildEventJson(eventName, config, null, extras, false, false);
        JSONObject data = new JSONObject();
        // The header and the caller's params go under two separate keys; null params become an
        // empty object.
        data.put(u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 7), header);
        data.put(u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 78), new JSONObject(params == null ? new HashMap<String, Object>() : params));
        long now = System.currentTimeMillis();
        // Category is the app id, or the package name when that is empty; timestamp and creation
        // time are the same instant.
        return new EventPayload.Builder()
                .setName(eventName)
                .setCategory(TextUtils.isEmpty(config.getAppId()) ? AppContext.getPackageName() : config.getAppId())
                .setSource(AppContext.getPackageName())
                .setType(EventPayload.TYPE_NORMAL)
                .setTimestamp(now)
                .setCreatedAt(now)
                .setData(data)
                .build();
    }

    private static void trackCached(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            Map<String, Object> params = new HashMap<>();
            // Every top-level key becomes a param, eventKey included: a payload holding the name
            // and two fields gives a three-entry map, and the name is also passed on its own.
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, json.opt(key));
            }
            // A missing name reads as empty; a payload that can't be parsed is dropped with a
            // warning.
            track(json.optString(EventPayload.PayloadKeys.eventKey), params);
        } catch (Exception e) {
            Logger2.w(TAG, "cached event dropped: " + e);
        }
    }
}
