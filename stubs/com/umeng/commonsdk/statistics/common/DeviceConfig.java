package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/** Stand-in for the Umeng device-id helper: answers from the device (ANDROID_ID; the MAC Android reports to apps) and logs the call (tag "Umeng"). */
public class DeviceConfig {
    private static final String TAG = "Umeng";

    public static String getDeviceIdForGeneral(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i(TAG, "getDeviceIdForGeneral " + id);
        return id;
    }

    public static String getMac(Context context) {
        String mac = "02:00:00:00:00:00";
        Log.i(TAG, "getMac " + mac);
        return mac;
    }
}
