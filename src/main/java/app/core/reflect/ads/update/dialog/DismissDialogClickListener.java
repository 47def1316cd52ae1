/*
 * Handles the dismiss button: it logs an analytics event carrying the dialog index, cancels any
 * cache work keyed by the config URL, and then dismisses the dialog.
 */
package app.core.reflect.ads.update.dialog;

import android.app.Dialog;
import android.view.View;

import com.evtelin.AnalyticsTracker;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class DismissDialogClickListener implements View.OnClickListener {
    public final int index;
    public final ShowDialogTask task;
    public final Dialog dialog;

    public DismissDialogClickListener(ShowDialogTask task, int index, Dialog dialog) {
        this.task = task;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> args;
        String event;
        // Forced updates use one event name and parameter key, optional updates another; both
        // record the same index value.
        if (this.task.config.isForceUpdate()) {
            args = new HashMap<>();
            args.put(StringDecoder.decode(new byte[0], 238), this.index);
            event = StringDecoder.decode(new byte[0], 149);
        } else {
            args = new HashMap<>();
            args.put(StringDecoder.decode(new byte[0], 247), this.index);
            event = StringDecoder2.decode(new byte[0], 115);
        }
        AnalyticsTracker.trackEventWithParams(event, args);
        // cacheManager may be null, in which case the cancel is skipped and the dialog is still
        // dismissed.
        if (this.task.owner.cacheManager != null) {
            this.task.owner.cacheManager.cancel(this.task.config.getUrl());
        }
        this.dialog.dismiss();
    }
}
