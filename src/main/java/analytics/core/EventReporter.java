/*
 * Abstract contract for analytics plug-ins, covering lifecycle hooks, payment reports and events;
 * AnalyticsManager only ever calls initialize and reportEvent.
 */
package analytics.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/** Contract of the key-behaviour reporter plug-ins that {@link AnalyticsManager} loads. */
public abstract class EventReporter {
    /**
     * Returning false keeps the reporter out of AnalyticsManager's list, so it never receives
     * events.
     */
    public abstract boolean initialize(Context context);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);

    public abstract void onActivityStart(Activity activity);

    public abstract void onActivityStop(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void payWithAmounts(double cash, double coin, int source);

    public abstract void payWithDetails(double cash, String item, int amount, double price, int source);

    public abstract void onEvent(Context context, String event);

    public abstract void onEventValue(Context context, String event, String value);

    /**
     * Called once per key behaviour with a fresh map that the reporter may change freely.
     */
    public abstract void reportEvent(Context context, String event, HashMap<String, String> params);
}
