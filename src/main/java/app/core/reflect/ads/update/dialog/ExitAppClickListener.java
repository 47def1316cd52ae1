/*
 * Handles the exit button: it logs an analytics event with the dialog index, cancels cache work
 * for the config URL, then finishes the activity and ends the process.
 */
package app.core.reflect.ads.update.dialog;

import android.view.View;

import com.evtelin.AnalyticsTracker;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class ExitAppClickListener implements View.OnClickListener {
    public final ShowDialogTask task;
    public final int index;

    public ExitAppClickListener(ShowDialogTask task, int index) {
        this.task = task;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> args;
        String event;
        // The event name and key are chosen by whether the update is forced, following the same
        // pattern as the dismiss listener.
        if (this.task.config.isForceUpdate()) {
            args = new HashMap<>();
            args.put(StringDecoder.decode(new byte[0], 53), this.index);
            event = StringDecoder.decode(new byte[0], 121);
        } else {
            args = new HashMap<>();
            args.put(StringDecoder2.decode(new byte[0], 60), this.index);
            event = StringDecoder2.decode(new byte[0], 180);
        }
        AnalyticsTracker.trackEventWithParams(event, args);
        if (this.task.owner.cacheManager != null) {
            this.task.owner.cacheManager.cancel(this.task.config.getUrl());
        }
        // finish is called before System.exit(0) ends the whole process, so nothing after this
        // point runs.
        this.task.activity.finish();
        System.exit(0);
    }
}
