package app.core.reflect.ads.update.dialog;

import android.app.Dialog;
import android.view.View;

import com.evtelin.AnalyticsTracker;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class DismissDialogClickListener implements View.OnClickListener {
    public final int val$index;
    public final ShowDialogTask task;
    public final Dialog val$dialog;

    public DismissDialogClickListener(ShowDialogTask showDialogTask, int i, Dialog dialog) {
        this.task = showDialogTask;
        this.val$index = i;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> args;
        String event;
        if (this.task.config.isForceUpdate()) {
            args = new HashMap<>();
            args.put(StringDecoder.decode(new byte[0], 238), this.val$index);
            event = StringDecoder.decode(new byte[0], 149);
        } else {
            args = new HashMap<>();
            args.put(StringDecoder.decode(new byte[0], 247), this.val$index);
            event = StringDecoder2.decode(new byte[0], 115);
        }
        AnalyticsTracker.trackEventWithParams(event, args);
        if (this.task.owner.cacheManager != null) {
            this.task.owner.cacheManager.cancel(this.task.config.getUrl());
        }
        this.val$dialog.dismiss();
    }
}
