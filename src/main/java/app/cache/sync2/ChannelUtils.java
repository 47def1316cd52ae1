/*
 * Decides the default channel from one remote value: when the "channel" entry is null or empty,
 * isDefaultChannel is true, and any non-empty value counts as another channel.
 */
package app.cache.sync2;

import android.text.TextUtils;

import com.pgrcuq.RemoteConfig;

/** Whether the app runs on the default channel (no channel set in the remote configuration). */
public class ChannelUtils {
    public static final String KEY_CHANNEL = "channel";

    public static boolean isDefaultChannel() {
        return TextUtils.isEmpty(RemoteConfig.getConfigValue(KEY_CHANNEL));
    }
}
