/*
 * Fetches a remote configuration by posting app and device details to a server URL, keeps the data
 * section of a successful reply in preferences, and turns it into per-level upload intervals.
 * refreshConfigIfExpired fetches only when connected and the stored config is missing or its
 * expiry is out of range; fetchConfig fetches unconditionally, and fetchConfigAsync hands a
 * ConfigFetchTask to TaskExecutor. Parsed intervals live in a static concurrent map that
 * getIntervals fills lazily and saveConfigResponse clears whenever new data is stored, so the next
 * read parses again. When the stored config yields no valid entries, built-in defaults are
 * returned.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Config;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import textcodec.runtime.core.decoder.impl.SecondaryStringDecoder;
import textcodec.runtime.core.decoder.impl.StringDecoder;

public class ConfigManager {
    private static final String CONFIG_EXPIRE_TIME = StringDecoder.decode(new byte[0], 17);
    private static final String CONFIG_FILE = SecondaryStringDecoder.adPosition(new byte[0], 212);
    private static final String CONFIG_KEY = SecondaryStringDecoder.adPosition(new byte[0], 184);
    private static final String CONFIG_PREFIX = SecondaryStringDecoder.adPosition(new byte[0], 196);
    public static final String CONFIG_TAG = StringDecoder.decode(new byte[0], 158);
    /**
     * Two days in milliseconds, used only as an upper bound: a stored expiry more than this far
     * ahead cannot come from saveConfigResponse, which sets at most just under two days.
     */
    private static final long CONFIG_EXPIRE_MS = 172800000L;
    /**
     * Shared by all threads; empty means "not parsed yet", so getIntervals reparses until it holds
     * at least one valid entry.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    private static void fetchConfigFromServer() {
        // When AppInfo reports this feature disabled, no request is built and nothing is stored.
        if (!AppInfo.isDisabled(StringDecoder.decode(new byte[0], 172))) {
            Map<String, String> hashMap = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                hashMap.put(StringDecoder.decode(new byte[0], 33), OaidManager.getInstance().getOaid(context));
                hashMap.put(StringDecoder.decode(new byte[0], 86), AppInfo.getVersionName());
                hashMap.put(SecondaryStringDecoder.adPosition(new byte[0], 219), AppInfo.getChannel());
                hashMap.put(StringDecoder.decode(new byte[0], 54), AppInfo.isMiui() ? SecondaryStringDecoder.adPosition(new byte[0], 237) : StringDecoder.decode(new byte[0], 166));
                hashMap.put(StringDecoder.decode(new byte[0], 104), StringDecoder.decode(new byte[0], 174));
                hashMap.put(StringDecoder.decode(new byte[0], 83), AppContext.getPackageName());
                hashMap.put(SecondaryStringDecoder.adPosition(new byte[0], 46), AppInfo.getSdkVersion());
                hashMap.put(SecondaryStringDecoder.adPosition(new byte[0], 59), DeviceUtil.getDeviceModel());
                hashMap.put(SecondaryStringDecoder.adPosition(new byte[0], 64), AppInfo.getRegion());
                hashMap.put(StringDecoder.decode(new byte[0], 236), StringDecoder.decode(new byte[0], 109));
                String serverUrl = Config.getInstance().getServerUrl();
                String response = HttpHelper.post(serverUrl, hashMap, true);
                Logger2.d(StringDecoder.decode(new byte[0], 19), StringDecoder.decode(new byte[0], 92) + serverUrl + StringDecoder.decode(new byte[0], 190) + response);
                // The raw reply goes straight to saveConfigResponse, which ignores an empty reply.
                saveConfigResponse(response);
            } catch (IOException e) {
                Logger2.d(SecondaryStringDecoder.adPosition(new byte[0], 67), SecondaryStringDecoder.adPosition(new byte[0], 89) + e.toString());
            }
        }
    }

    public static void refreshConfigIfExpired() {
        if (shouldRefreshConfig()) {
            fetchConfigFromServer();
        } else {
            Logger2.d(SecondaryStringDecoder.adPosition(new byte[0], 202), StringDecoder.decode(new byte[0], 239));
        }
    }

    public static Map<Integer, Integer> getIntervals() {
        JSONArray plans;
        try {
            // Returns the live cache itself, so callers share one map rather than a copy.
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String json = PrefsStore.getConfigJson();
            if (!TextUtils.isEmpty(json)) {
                // If the array is absent, the loop throws, the catch below logs it, and the
                // defaults are returned.
                plans = new JSONObject(json).optJSONArray(StringDecoder.decode(new byte[0], 72));
                for (int i = 0; i < plans.length(); i++) {
                    JSONObject plan = plans.getJSONObject(i);
                    int level = plan.optInt(StringDecoder.decode(new byte[0], 222));
                    int uploadPeriod = plan.optInt(StringDecoder.decode(new byte[0], 242));
                    // optInt gives 0 for a missing field, so entries with missing, zero or
                    // negative values are dropped.
                    if (level > 0 && uploadPeriod > 0) {
                        intervalCache.put(level, uploadPeriod);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder.decode(new byte[0], 80), StringDecoder.decode(new byte[0], 71) + e.toString());
        }
        // Defaults are built fresh and never cached, so a config without valid entries is read
        // from preferences again on every call.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    /**
     * Maps level 1 to 1000, level 2 to 15000 and level 3 to 900000.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }

    public static void fetchConfigAsync() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    private static boolean shouldRefreshConfig() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.d(SecondaryStringDecoder.adPosition(new byte[0], 201), StringDecoder.decode(new byte[0], 76));
            return false;
        } else if (TextUtils.isEmpty(PrefsStore.getConfigJson())) {
            return true;
        } else {
            long expireTime = PrefsStore.getConfigExpireTime();
            // Example: if expiry is an hour ago, a refresh is due; if it is three days ahead,
            // which is more than 48 hours, the clock has likely moved and a refresh is also due.
            return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > CONFIG_EXPIRE_MS;
        }
    }

    private static void saveConfigResponse(String configJson) {
        String version;
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject response = new JSONObject(configJson);
                // optInt returns 0 when the status field is missing, so a reply without it is
                // treated as success.
                if (response.optInt(SecondaryStringDecoder.adPosition(new byte[0], 146)) == 0) {
                    version = response.optString(StringDecoder.decode(new byte[0], 37));
                    JSONObject data = response.optJSONObject(SecondaryStringDecoder.adPosition(new byte[0], 106));
                    if (data != null) {
                        JSONObject sampling = data.optJSONObject(StringDecoder.decode(new byte[0], 104));
                        if (sampling != null) {
                            Config.getInstance().updateConfig(sampling);
                        }
                        // Only the data section is stored, not the whole reply.
                        PrefsStore.setConfigJson(data.toString());
                        // Cleared after the new JSON is saved, so the next getIntervals call
                        // parses the fresh plans.
                        intervalCache.clear();
                        PrefsStore.setConfigVersion(version);
                    }
                    // Next refresh between one and two days from now
                    PrefsStore.setConfigExpireTime(System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000));
                }
            } catch (JSONException e) {
                // On a parse failure, the previous config and expiry stay as they were.
                Logger2.d(SecondaryStringDecoder.adPosition(new byte[0], 229), SecondaryStringDecoder.adPosition(new byte[0], 71) + e.toString());
            }
        }
    }

    /**
     * Bypasses the connectivity and expiry checks and runs on the caller's thread.
     */
    public static void fetchConfig() {
        fetchConfigFromServer();
    }
}
