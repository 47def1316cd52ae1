/*
 * Bundles everything one showing of the update dialog needs into a single value, so it can be
 * passed around as one object. All four fields are final and set only by the constructor, and
 * index is stored as given without any check.
 */
package app.core.reflect.ads.update.dialog;

import android.app.Activity;

/** What one showing of the update dialog works on. */
public class ShowDialogTask {
    public final AppUpdateDialog owner;
    public final Activity activity;
    public final UpdateConfig config;
    public final int index;

    public ShowDialogTask(AppUpdateDialog owner, Activity activity, UpdateConfig config, int index) {
        this.owner = owner;
        this.activity = activity;
        this.config = config;
        this.index = index;
    }
}
