/*
 * Builds a debug dialog that lists the bridge's app and device values, shown on the activity given
 * to init. The activity is held only through a WeakReference, so the panel does not keep it alive.
 * init must run before showDebugDialog, or nothing is shown.
 */
package sdk.game.bridge.debug;

import android.app.Activity;
import android.app.AlertDialog;

import java.lang.ref.WeakReference;

import sdk.game.bridge.AdController;

/** The debug panel: a dialog that lists what the bridge knows about the app and the device. */
public final class DimenUtil {
    private static final DimenUtil INSTANCE = new DimenUtil();
    /**
     * Starts as an empty reference, so a call to showDebugDialog before init finds no host and
     * returns without showing anything.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static DimenUtil getDefault() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void showDebugDialog() {
        Activity host = activity.get();
        if (host == null || host.isFinishing()) {
            return;
        }
        AdController c = AdController.getInstance();
        String info = "package: " + c.getPkgName()
                + "\nversion: " + c.getVerName()
                + "\napp id: " + c.getAppid()
                + "\nchannel: " + c.getChannel()
                + "\nandroid id: " + c.getAndroidId()
                + "\noaid: " + c.getOaid()
                + "\nnetwork: " + c.getNetState()
                + "\nlaunch: " + c.getLaunchOption();
        // A null OK listener still closes the dialog when tapped, because AlertDialog dismisses on
        // any button press.
        new AlertDialog.Builder(host).setTitle("Debug").setMessage(info)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
