package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceUtil;

/** Falls back to the advertising id Play services gives, unless the user limited ad tracking. */
public class GmsOaidHelper {
    public String getOaid(Context context) {
        return DeviceUtil.getGaid(context);
    }
}
