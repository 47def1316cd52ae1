/*
 * Static holder for the application context and Configuration that OneTrack.init sets, with
 * lookups built on them. Before init the getters fall back to an empty app id and package name,
 * and to the locale's country for region. The process name is worked out once and cached. The
 * client id is made once and kept in preferences.
 */
package com.xiaomi.onetrack.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.util.PrefsStore;

import java.util.Locale;
import java.util.UUID;

/** Holds the application context and the app's identity for the engine. */
public final class AppContext {
    private static Context context;
    private static Configuration configuration;
    private static String processName;

    private AppContext() {
    }

    public static void init(Context appContext, Configuration config) {
        context = appContext;
        configuration = config;
    }

    public static Context getContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static String getAppId() {
        return configuration != null ? configuration.getAppId() : "";
    }

    public static String getRegion() {
        // An empty configured region counts as unset: region "" on a device set to France gives
        // "FR".
        if (configuration != null && !TextUtils.isEmpty(configuration.getRegion())) {
            return configuration.getRegion();
        }
        return Locale.getDefault().getCountry();
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    public static String getProcessName() {
        // Cached once found; a null result is looked up again on the next call.
        if (processName == null) {
            // Application.getProcessName exists only from API 28. Older devices, or an empty
            // result, fall back to matching this pid in the running process list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            }
            if (TextUtils.isEmpty(processName) && context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                int pid = android.os.Process.myPid();
                if (am != null && am.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                        if (info.pid == pid) {
                            processName = info.processName;
                        }
                    }
                }
            }
        }
        return processName;
    }

    /** An id made once per installation and kept in the preferences. */
    public static synchronized String getClientId() {
        // Synchronized, so two threads can't each create and store a different id.
        String id = PrefsStore.getClientId();
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefsStore.setClientId(id);
        }
        return id;
    }
}
