package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.security.HashUtils;

import java.security.MessageDigest;

/** The engine's preferences: global config, tokens, ids, extra ids and times. */
public final class PrefsStore {
    private static final String FILE = "onetrack_prefs";
    private static final String CONFIG_JSON = "config_json";
    private static final String CONFIG_VERSION = "config_version";
    private static final String CONFIG_EXPIRE_TIME = "config_expire_time";
    private static final String CONFIG_STRING = "config_string";
    private static final String LAST_FETCH_TIME = "last_fetch_time";
    private static final String EXTRA_ONE = "extra_one";
    private static final String EXTRA_TWO = "extra_two";
    private static final String LAST_EVENT_TIME = "last_event_time";
    private static final String CLIENT_ID = "client_id";
    private static final String LOCAL_KEY = "local_key";

    private static String certFingerprint;

    private PrefsStore() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getConfigJson() {
        return getString(CONFIG_JSON);
    }

    public static void setConfigJson(String json) {
        putString(CONFIG_JSON, json);
    }

    public static void setConfigVersion(String version) {
        putString(CONFIG_VERSION, version);
    }

    public static long getConfigExpireTime() {
        return prefs().getLong(CONFIG_EXPIRE_TIME, 0);
    }

    public static void setConfigExpireTime(long time) {
        prefs().edit().putLong(CONFIG_EXPIRE_TIME, time).apply();
    }

    public static String getConfigString() {
        return getString(CONFIG_STRING);
    }

    public static void setConfigString(String value) {
        putString(CONFIG_STRING, value);
    }

    public static void setLastFetchTime(long time) {
        prefs().edit().putLong(LAST_FETCH_TIME, time).apply();
    }

    public static String getExtraOne() {
        return getString(EXTRA_ONE);
    }

    public static String getExtraTwo() {
        return getString(EXTRA_TWO);
    }

    public static void saveTime(long time) {
        prefs().edit().putLong(LAST_EVENT_TIME, time).apply();
    }

    public static String getClientId() {
        return getString(CLIENT_ID);
    }

    public static void setClientId(String id) {
        putString(CLIENT_ID, id);
    }

    public static String getLocalKey() {
        return getString(LOCAL_KEY);
    }

    public static void setLocalKey(String key) {
        putString(LOCAL_KEY, key);
    }

    /** Digest of the app's first signing certificate, as hex. */
    @SuppressWarnings("deprecation")
    public static synchronized String getCertFingerprint() {
        if (certFingerprint == null) {
            certFingerprint = "";
            try {
                Context context = AppContext.getContext();
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (info.signatures != null && info.signatures.length > 0) {
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
                    certFingerprint = HashUtils.toHexString(digest, false);
                }
            } catch (Exception e) {
                Logger2.w("PrefsStore", "no certificate: " + e);
            }
        }
        return certFingerprint;
    }
}
