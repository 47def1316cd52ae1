/*
 * Scheduled heartbeat that logs the class name of AppHolder's current activity whenever it differs
 * from the last name logged. Setting cancelled makes the next beat cancel the schedule instead of
 * checking.
 */
package app.analytics.api;

import android.app.Activity;

import java.util.concurrent.ScheduledFuture;

import sdkcore.platform.common.common.util.AppHolder;
import sdkcore.platform.common.util.tools.Logger2;

/** Heartbeat: each beat logs the activity in front; stops its schedule once cancelled. */
public class TopActivityWatcher implements Runnable {
    private volatile boolean cancelled;
    private ScheduledFuture future;
    private String topActivity;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        // Cancellation takes effect only at the next beat, and it stops the schedule only if
        // setFuture was called first.
        if (cancelled) {
            if (future != null) {
                future.cancel(false);
            }
            return;
        }
        Activity activity = AppHolder.getInstance().getActivity();
        String name = activity == null ? null : activity.getClass().getName();
        // A null activity is not logged and keeps the last name, so coming back to that same
        // activity afterwards logs nothing.
        if (name != null && !name.equals(topActivity)) {
            topActivity = name;
            Logger2.i("TopActivityWatcher", name);
        }
    }
}
