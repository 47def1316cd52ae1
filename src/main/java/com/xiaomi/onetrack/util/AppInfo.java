package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

import ident.core.service.binding.connection.internal.IdServiceClient;
import ident.core.service.binding.connection.internal.IdServiceState;

/** App and environment facts for the event header and the requests, and the server's feature switches. */
public final class AppInfo {
    public static final String SDK_VERSION = "1.0.0";

    private AppInfo() {
    }

    /** True when the global config the server sent switches the named feature off. */
    public static boolean isDisabled(String feature) {
        try {
            String json = PrefsStore.getConfigJson();
            return !TextUtils.isEmpty(json) && new JSONObject(json).optBoolean(feature, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInfoReady() {
        return AppContext.getConfiguration() != null;
    }

    public static boolean isInternationalInfo() {
        Configuration configuration = AppContext.getConfiguration();
        return configuration != null && configuration.isInternational();
    }

    public static String getChannel() {
        Configuration configuration = AppContext.getConfiguration();
        return configuration != null ? configuration.getChannel() : "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType(AppContext.getContext()).toString();
    }

    public static String getPackage() {
        return AppContext.getPackageName();
    }

    public static String getRegion() {
        return AppContext.getRegion();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getVersionName() {
        try {
            Context context = AppContext.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(DeviceUtil.getMiuiVersionProperty());
    }

    /** Whether the device's id service is installed; checked once. */
    public static boolean isSupported() {
        if (!IdServiceState.checked) {
            IdServiceState.installed = IdServiceClient.Holder.INSTANCE.isServiceInstalled(AppContext.getContext());
            IdServiceState.checked = true;
        }
        return IdServiceState.installed;
    }

    /** Events of a debuggable build are marked as test data. */
    public static boolean isTest() {
        Context context = AppContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
