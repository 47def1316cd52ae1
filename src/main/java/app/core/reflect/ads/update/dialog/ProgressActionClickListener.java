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
    public final int val$index;
    public final ShowDialogTask task;
    public final TextView val$titleView;
    public final TextView val$updateMessageView;
    public final ProgressBar val$updateProgress;

    public ProgressActionClickListener(ShowDialogTask showDialogTask, TextView textView, TextView textView2, ProgressBar progressBar, int i) {
        this.task = showDialogTask;
        this.val$titleView = textView;
        this.val$updateMessageView = textView2;
        this.val$updateProgress = progressBar;
        this.val$index = i;
    }

    @Override
    public void onClick(View view) {
        String downloadUrl = PrefsStore.readString(StringDecoder2.decode(new byte[0], 118), this.task.config.getUrl(), "");
        if (this.task.config.getActionType() == 0) {
            this.task.owner.startDownload(this.task.activity, downloadUrl, this.task.config, this.val$titleView, this.val$updateMessageView, this.val$updateProgress, this.val$index);
        } else if (this.task.config.getActionType() != 1) {
            if (this.task.config.getActionType() == 2) {
                Logger2.log(StringDecoder.decode(new byte[0], 7), StringDecoder.decode(new byte[0], 62));
                if (!DeviceInfo.openUri(this.task.config.getUrl())) {
                    this.task.owner.startDownload(this.task.activity, downloadUrl, this.task.config, this.val$titleView, this.val$updateMessageView, this.val$updateProgress, this.val$index);
                    return;
                }
                return;
            }
        } else {
            Logger2.log(StringDecoder.decode(new byte[0], 133), StringDecoder.decode(new byte[0], 165));
            String packageName = this.task.activity.getPackageName();
            DeviceInfo.init(this.task.activity);
            if (!DeviceInfo.launchBrandApp(packageName)) {
                this.task.owner.startDownload(this.task.activity, downloadUrl, this.task.config, this.val$titleView, this.val$updateMessageView, this.val$updateProgress, this.val$index);
            }
        }
    }
}
