/*
 * Handles the dialog's action button: it closes the dialog, looks up a stored download URL, then
 * branches on the config's action type. Type 0 downloads at once through the owner's
 * startDownloadQuiet. Type 2 tries to open the config URL, and type 1 tries to launch a brand app
 * for this package; each falls back to the same quiet download if that attempt fails. Any other
 * action type only dismisses the dialog.
 */
package app.core.reflect.ads.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.device.DeviceInfo;

import app.core.reflect.hidden.ServiceHub.Logger2;
import app.config.asset.PrefsStore;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class DialogActionClickListener implements View.OnClickListener {
    public final int index;
    public final ShowDialogTask task;
    public final Dialog dialog;
    public final TextView updateMessageView;
    public final ProgressBar updateProgress;

    public DialogActionClickListener(ShowDialogTask task, Dialog dialog, TextView updateMessageView, ProgressBar updateProgress, int index) {
        this.task = task;
        this.dialog = dialog;
        this.updateMessageView = updateMessageView;
        this.updateProgress = updateProgress;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first closes the dialog on every path, including action types that do nothing
        // else.
        this.dialog.dismiss();
        // The config URL serves only as the lookup key here, with "" passed as the default; every
        // download below uses this stored value.
        String downloadUrl = PrefsStore.readString(StringDecoder2.decode(new byte[0], 188), this.task.config.getUrl(), "");
        if (this.task.config.getActionType() == 0) {
            this.task.owner.startDownloadQuiet(this.task.activity, downloadUrl, this.task.config, this.updateMessageView, this.updateProgress, this.index);
        } else if (this.task.config.getActionType() != 1) {
            if (this.task.config.getActionType() == 2) {
                Logger2.log(StringDecoder.decode(new byte[0], 236), StringDecoder2.decode(new byte[0], 235));
                // When openUri returns false, the stored URL is downloaded instead; both branches
                // return at once.
                if (!DeviceInfo.openUri(this.task.config.getUrl())) {
                    this.task.owner.startDownloadQuiet(this.task.activity, downloadUrl, this.task.config, this.updateMessageView, this.updateProgress, this.index);
                    return;
                }
                return;
            }
        } else {
            Logger2.log(StringDecoder2.decode(new byte[0], 102), StringDecoder2.decode(new byte[0], 94));
            // DeviceInfo is initialised with the activity before launchBrandApp gets this app's
            // package name; a false result falls back to the quiet download.
            DeviceInfo.init(this.task.activity);
            if (!DeviceInfo.launchBrandApp(this.task.activity.getPackageName())) {
                this.task.owner.startDownloadQuiet(this.task.activity, downloadUrl, this.task.config, this.updateMessageView, this.updateProgress, this.index);
            }
        }
    }
}
