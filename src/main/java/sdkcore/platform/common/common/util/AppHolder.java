/*
 * Gives channel code the ActivityTracker's context and top activity, and turns tracker result
 * codes into StateListener calls.
 */
package sdkcore.platform.common.common.util;

import android.app.Activity;
import android.content.Context;

import app.ads.sdk.wrapper.ActivityTracker;
import app.config.asset.MainThreadDispatcher;

/** The channel's view of the app: its context, the activity in front, and a listener for the app being or coming to the front. */
public class AppHolder {
    private static final AppHolder instance = new AppHolder();

    public static AppHolder getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    public Context getContext() {
        return ActivityTracker.getInstance().getContext();
    }

    /**
     * Each call adds another tracker listener that forwards every result code unchanged. If the
     * app is already in the foreground, state 1 is also posted to the main thread. A listener
     * added late still hears about it, after this method has returned.
     */
    public void addStateListener(final StateListener listener) {
        ActivityTracker.getInstance().addListener(new ActivityTracker.Listener() {
            @Override
            public void onResult(int code) {
                listener.onStateChanged(code);
            }
        });
        if (ActivityTracker.getInstance().isInForeground()) {
            MainThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(1);
                }
            });
        }
    }

    public interface StateListener {
        void onStateChanged(int state);
    }
}
