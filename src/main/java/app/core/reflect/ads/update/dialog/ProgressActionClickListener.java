/*
 * Handles the action button in the progress view. Unlike the dialog listener, it dismisses nothing
 * and passes the title, message and progress views to the owner's startDownload. It reads a stored
 * download URL keyed by the config URL, then branches on action type. Type 0 downloads at once,
 * type 2 tries to open the config URL, and type 1 tries to launch a brand app for this package;
 * each falls back to the download on failure. Other types do nothing.
 */
package app.core.reflect.ads.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.device.DeviceInfo;

import app.core.reflect.hidden.ServiceHub.Logger2;
import app.config.asset.PrefsStore;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class ProgressActionClickListener implements View.OnClickListener {
    public final int index;
    public final ShowDialogTask task;
    public final TextView titleView;
    public final TextView updateMessageView;
    public final ProgressBar updateProgress;

    public ProgressActionClickListener(ShowDialogTask task, TextView titleView, TextView updateMessageView, ProgressBar updateProgress, int index) {
        this.task = task;
        this.titleView = titleView;
        this.updateMessageView = updateMessageView;
        this.updateProgress = updateProgress;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The config URL is only the lookup key and the openUri target; each download below uses
        // this stored value, defaulting to "".
        String downloadUrl = PrefsStore.readString(StringDecoder2.decode(new byte[0], 118), this.task.config.getUrl(), "");
        if (this.task.config.getActionType() == 0) {
            this.task.owner.startDownload(this.task.activity, downloadUrl, this.task.config, this.titleView, this.updateMessageView, this.updateProgress, this.index);
        } else if (this.task.config.getActionType() != 1) {
            if (this.task.config.getActionType() == 2) {
                Logger2.log(StringDecoder.decode(new byte[0], 7), StringDecoder.decode(new byte[0], 62));
                // A false result from openUri starts the download with progress views; either way
                // the method returns here.
                if (!DeviceInfo.openUri(this.task.config.getUrl())) {
                    this.task.owner.startDownload(this.task.activity, downloadUrl, this.task.config, this.titleView, this.updateMessageView, this.updateProgress, this.index);
                    return;
                }
                return;
            }
        } else {
            Logger2.log(StringDecoder.decode(new byte[0], 133), StringDecoder.decode(new byte[0], 165));
            // The package name is read first; DeviceInfo must then be initialised with the
            // activity before launchBrandApp, whose false result triggers the download.
            String packageName = this.task.activity.getPackageName();
            DeviceInfo.init(this.task.activity);
            if (!DeviceInfo.launchBrandApp(packageName)) {
                this.task.owner.startDownload(this.task.activity, downloadUrl, this.task.config, this.titleView, this.updateMessageView, this.updateProgress, this.index);
            }
        }
    }
}
