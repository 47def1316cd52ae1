package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceUtil;

/** Reads the OAID the system's id provider publishes. */
public class MiuiOaidHelper {
    public String getOaid(Context context) {
        return DeviceUtil.getOaidFromProvider(context);
    }
}
