/*
 * Answers true while ActivityTracker reports the app in the foreground, and asks the tracker again
 * on every call.
 */
package appstate.util.flags.auth;

import app.ads.sdk.wrapper.ActivityTracker;

/** Whether the app is in front, so an auth dialog may show. */
public class AuthState {
    public static boolean isFlagSet() {
        return ActivityTracker.getInstance().isInForeground();
    }
}
