/*
 * Static switches the upload path consults: whether uploads are allowed from token and app-list
 * state, whether the network permits sending, whether the local store is empty, and how long to
 * wait between uploads for a scenario. storeEmpty is volatile and its accessors synchronized, so a
 * flag set on one thread is seen by others.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger2;

import guard.text.codec.runtime.decoder.StringDecoder;
import guard.text.codec.runtime.decoder.ByteArrayDecoder;

public class TrackConfig {
    private volatile static boolean storeEmpty = false;
    private volatile static boolean ready = true;
    private static String tag = StringDecoder.decode(new byte[]{},74);

    public static boolean isUploadAllowed() {
        boolean allowed = false;
        try {
            String[] app = com.xiaomi.onetrack.security.ConfigManager.getInstance().getTokens();
            // Both of the first two token entries must be non-empty; an array too short or null
            // throws, and the catch leaves allowed false.
            boolean appProperValid = !TextUtils.isEmpty(app[0]) && !TextUtils.isEmpty(app[1]);
            boolean onAppList = AppInfo.isDisabled(tag);
            allowed = appProperValid && !onAppList;
        } catch (Exception e) {
            Logger2.logException(tag, ByteArrayDecoder.decode(new byte[]{},46), e);
        }
        return allowed;
    }

    public static boolean isPolicyAllowed() {
        return NetworkUtils.isNetworkConnected();
    }

    public static synchronized boolean isStoreEmpty() {
        return storeEmpty;
    }

    public static int getInterval(int scenario) {
        // In debug mode the interval is zero, so uploads are not delayed.
        if (Logger2.DEBUG) {
            Logger2.log(tag, StringDecoder.decode(new byte[]{},245));
            return 0;
        }
        int interval = 60*1000;
        try {
            // The scenario is shifted by one into the intervals list, so scenario 0 reads entry 1;
            // a missing list or out-of-range index keeps the 60000 ms default.
            interval = ConfigManager.getIntervals().get(scenario + 1);
        } catch (Exception e) {
            // keep the default interval
        }
        Logger2.log(tag,ByteArrayDecoder.decode(new byte[]{},50)+interval);
        return interval;
    }

    public static synchronized void setStoreEmpty(boolean storeEmpty) {
        TrackConfig.storeEmpty = storeEmpty;
    }
}
