/*
 * Each abstract method is one operation that a concrete agent supplies. Results come back through
 * the ConfigListener passed in, while the getters return state held by the agent. The lifecycle
 * methods have empty bodies, so forwarding an activity callback to an agent that does not override
 * it does nothing. A caller can therefore forward every callback to every agent without checking.
 */
package com.plugin.x;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import java.util.HashMap;

import app.bridge.ConfigListener;
import app.bridge.SettingsStore;

/**
 * Base of a social agent (a share/login SDK wrapped for the social manager), loaded by class name.
 * Each agent tells its type and answers the manager's calls; results go back through the listener.
 */
public abstract class AdListenerBase {

    /** The social type this agent serves (1-4). */
    public abstract int getAdType();

    /** Runs the task on the main thread of the given context. */
    public void runOnMainThread(Context context, Runnable task) {
        // Makes a new Handler on the context's main looper for each call. post always queues the
        // task, so it runs later and never inline, even when called from the main thread.
        new Handler(context.getMainLooper()).post(task);
    }

    /** Invite. */
    public abstract void openAdWithExtras(HashMap<String, String> params, ConfigListener listener);

    /** Whether inviting is possible. */
    public abstract Boolean isPreloadEnabled();

    /** Share. */
    public abstract void requestAd(HashMap<String, String> params, ConfigListener listener);

    /** Login. */
    public abstract void preloadAd(ConfigListener listener);

    /** Login with a login type. */
    public abstract void onAdEvent(int loginType, ConfigListener listener);

    /** Logout. */
    public abstract void destroyAd();

    /** Update user info. */
    public abstract void onAdLoaded(ConfigListener listener);

    /** Update user info of a sub type. */
    public abstract void showAd(ConfigListener listener, int subType);

    /** Open the agent's application. */
    public abstract void releaseResources();

    /** Open customer service. */
    public abstract void saveConfig(String customerId, String token, ConfigListener listener);

    /** Set user info. */
    public abstract void setExtras(HashMap<String, String> extras);

    /**
     * Abstract, so every agent must report its own initialization state.
     */
    public abstract boolean isInitialized();

    /** Whether a user is logged in. */
    public abstract boolean isAdReady();

    /** Whether the agent is supported on this device. */
    public abstract boolean isAdShowing();

    /** Launch a mini program. */
    public abstract void reportEvent(String userName, String param);

    /** The last login result. */
    public abstract SettingsStore getAdConfig();

    /** The user info. */
    public abstract SettingsStore getAdRequest();

    /**
     * Receives the request code and permissions together with a title, data and a listener for the
     * outcome.
     */
    public abstract void requestPermissions(int requestCode, String[] permissions, String title, String data, ConfigListener listener);

    /**
     * Optional hooks: an agent overrides only the callbacks it needs, and the rest stay no-ops.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    public void onActivityStarted(Activity activity) {}

    public void onActivityResumed(Activity activity) {}

    public void onActivityPaused(Activity activity) {}

    public void onActivityStopped(Activity activity) {}

    public void onActivityDestroyed(Activity activity) {}

    public void onActivityRestarted(Activity activity) {}

    public void onActivityReady(Activity activity) {}

    /**
     * Forwarded activity results carry the activity as well, so an agent can match the request
     * code it started with.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public void onConfigChanged(Activity activity, Configuration newConfig) {}

    public void onNewIntent(Activity activity, Intent intent) {}
}
