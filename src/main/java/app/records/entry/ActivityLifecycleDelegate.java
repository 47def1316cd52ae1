/*
 * Forwards a host Activity's lifecycle callbacks into a LifecycleRegistry and GameLifecycleHelper,
 * and routes back presses, window focus and ad requests to AdController. On a new intent and on
 * every resume it gathers the intent's extras and URI query parameters into one string map and
 * passes it to AdController as deeplink parameters. This happens only when the intent's component
 * class name contains the prefix from AppConfig. onCreate attaches the Activity to AppConfig, so
 * it should run before any deeplink parsing reads that prefix.
 */
package app.records.entry;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.core.reflect.hidden.ServiceHub.Logger2;
import app.ads.sdk.wrapper.StatsReporter;
import app.records.core.platform.lifecycle.GameLifecycleHelper;
import app.records.core.platform.config.AppConfig;
import ads.reward.model.AdManager2;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.ByteArrayDecoder;
import sdk.game.bridge.AdController;

/**
 * Activity life cycle delegate implementation
 */
public class ActivityLifecycleDelegate {

    /**
     * Lifecycle state reported through getLifecycle; each on* method moves it forward with the
     * matching Lifecycle event.
     */
    public LifecycleRegistry registry;
    /**
     * Kept only for onDestroy, which casts it to Activity, so the owner passed in must be an
     * Activity or that cast throws ClassCastException.
     */
    private final LifecycleOwner owner;

    public ActivityLifecycleDelegate(LifecycleOwner lifecycleOwner) {
        registry = new LifecycleRegistry(lifecycleOwner);
        owner = lifecycleOwner;
    }

    /**
     * Shows an ad when requested, unless ads are hidden.
     *
     * @param show whether an ad should be shown
     */
    public void showAdIfEnabled(boolean show) {
        int hideAdFlags = AdController.getInstance().getHideAdFlag();
        // A hide flag of exactly 1 suppresses the ad; any other value, including 0, lets it show
        // when show is true.
        if (show && hideAdFlags != 1) {
            AdManager2.getInstance().show();
        }
    }

    /**
     * Activity creation life cycle
     *
     * @param activity the host Activity
     * @param intent   Attached Intent
     */
    public void handleNewIntent(Activity activity, Intent intent) {
        GameLifecycleHelper.dispatchNewIntent(activity, intent);
        Logger2.log(StringDecoder.decode(new byte[]{}, 252), ByteArrayDecoder.decode(new byte[]{}, 240) + intent);
        // Parsed after the helper has seen the intent, so a new intent can replace deeplink
        // parameters without waiting for the next resume.
        parseDeeplink(intent);
    }

    /**
     * Forward Activity result
     *
     * @param activity    the host Activity
     * @param requestCode The integer request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param data        An Intent, which can return result data to the caller (various data can be
     *                    attached to Intent "extras").
     */
    public void forwardActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameLifecycleHelper.dispatchResult(activity, requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstance, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // The registry reaches ON_CREATE before the helper and AppConfig see the Activity.
        GameLifecycleHelper.onCreated(activity);
        StatsReporter.advanceLevel(4);
        AppConfig.instance().attach(activity);
    }

    /**
     * Collects the intent's extras and URI query parameters as deeplink parameters
     * when the intent targets the configured component.
     */
    public final void parseDeeplink(Intent intent) {
        // A null intent yields no parameters, and setDeeplinkParams is not called.
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        // Intents with no explicit component are skipped. For example, with prefix "app.records",
        // a component class "app.records.entry.Main" matches.
        if (componentName != null && componentName.getClassName().contains(AppConfig.instance().getPrefix())) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                // Substituting an empty bundle lets the URI query parameters below still be
                // collected when the intent has no extras.
                extras = Bundle.EMPTY;
            }
            HashMap<String, String> mapData = new HashMap<>();
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 184),
                        ByteArrayDecoder.decode(new byte[]{}, 128) + key
                        + ByteArrayDecoder.decode(new byte[]{}, 90) + extras.get(key));
                Object obj = extras.get(key);
                // Null extra values are left out of the map. Known types use their typed getters,
                // and anything else goes through String.valueOf; for example, a Long 5 becomes "5"
                // and a Boolean true becomes "true".
                if (obj != null) {
                    if (obj instanceof String) {
                        mapData.put(key, extras.getString(key));
                    } else if (obj instanceof Long) {
                        mapData.put(key, String.valueOf(extras.getLong(key)));
                    } else if (obj instanceof Integer) {
                        mapData.put(key, String.valueOf(extras.getInt(key)));
                    } else if (obj instanceof Boolean) {
                        mapData.put(key, String.valueOf(extras.getBoolean(key)));
                    } else {
                        mapData.put(key, String.valueOf(extras.get(key)));
                    }
                }
            }
            Uri uri = intent.getData();
            if (uri != null) {
                Set<String> queryParamKeys = uri.getQueryParameterNames();
                for (String key : queryParamKeys) {
                    String value = uri.getQueryParameter(key);
                    // Query parameters are added after extras, so a query key overwrites an extra
                    // with the same name; extra id=1 with URI "?id=2" leaves "2".
                    mapData.put(key, value);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 207),
                            StringDecoder.decode(new byte[]{}, 164) + key
                            + StringDecoder.decode(new byte[]{}, 166) + value);
                }
            }
            // When nothing was collected, setDeeplinkParams is not called.
            if (mapData.size() > 0) {
                AdController.getInstance().setDeeplinkParams(mapData);
            }
        }
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger2.log(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 98));
    }

    /**
     * Intentionally empty; the registry has no restart event, and onStart follows a restart.
     */
    public void onRestart() {
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public Lifecycle getLifecycle() {
        return this.registry;
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Uses the stored owner rather than a passed Activity, relying on the owner being the
        // Activity itself.
        GameLifecycleHelper.onDestroyed((Activity) owner);
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        GameLifecycleHelper.onResumed(activity);
        Logger2.log(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 123));
        // Runs on every resume, so the same intent's parameters are sent again each time the
        // Activity returns to the foreground.
        parseDeeplink(activity.getIntent());
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        GameLifecycleHelper.onPaused(activity);
    }

    public void handleBackPressed() {
        // Back presses are handed entirely to AdController's exit flow rather than finishing the
        // Activity here.
        AdController.getInstance().openExitGame();
    }

    public void handleWindowFocusChanged(boolean hasFocus) {
        AdController.getInstance().onWindowFocusChanged(hasFocus);
    }
}
