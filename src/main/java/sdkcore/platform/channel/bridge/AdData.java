/*
 * Reads the app's manifest meta-data by key through AppHolder's context. It also posts runnables
 * to the shared main handler until release is called. release cannot be undone, and after it posts
 * are dropped silently.
 */
package sdkcore.platform.channel.bridge;

import android.content.Context;
import android.os.Bundle;

import sdkcore.platform.common.common.util.AppHolder;
import sdkcore.platform.common.util.UiHandlers;

/** The channel's settings (the app's meta-data) and its main-thread runner. */
public class AdData {
    private static final AdData instance = new AdData();

    private boolean released;

    public static AdData getInstance() {
        return instance;
    }

    public String getString(String key) {
        Context context = AppHolder.getInstance().getContext();
        Bundle metaData = context == null ? null : context.getApplicationInfo().metaData;
        if (metaData == null || metaData.get(key) == null) {
            return null;
        }
        // Non-string values become text, so an integer meta-data value of 5 returns "5". A missing
        // context, bundle or key returns null instead.
        return String.valueOf(metaData.get(key));
    }

    public void postToMainThread(Runnable runnable) {
        if (!released) {
            UiHandlers.getMainHandler().post(runnable);
        }
    }

    public void release() {
        released = true;
    }
}
