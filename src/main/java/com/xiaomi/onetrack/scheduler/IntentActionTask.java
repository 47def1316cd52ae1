/*
 * Reacts to a broadcast Intent: for either of two action strings it logs, asks UploadManager to
 * send events of a type chosen by the action, then has ReportScheduler schedule the next upload.
 * Any other action is ignored.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.Intent;

import com.xiaomi.onetrack.schedule.ReportScheduler;
import com.xiaomi.onetrack.util.Logger2;

import guard.text.codec.runtime.decoder.StringDecoder;
import guard.text.codec.runtime.decoder.ByteArrayDecoder;

public class IntentActionTask implements Runnable {
    public final ActionHandler receiver;
    public final Intent intent;

    public IntentActionTask(ActionHandler actionHandler, Intent intent) {
        this.receiver = actionHandler;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(ByteArrayDecoder.decode(new byte[]{},196)) || action.equals(StringDecoder.decode(new byte[]{},61))) {
            Logger2.log(ByteArrayDecoder.decode(new byte[]{},83), StringDecoder.decode(new byte[]{},88));
            int type;
            // The action is tested against a third constant here; a match gives type 0 and every
            // other accepted action gives type 2.
            if (action.equals(StringDecoder.decode(new byte[]{},78))) {
                type = 0;
            } else {
                type = 2;
            }
            UploadManager.getInstance().send(type, false);
            // The next upload is scheduled after the send request is made.
            ReportScheduler.getInstance().scheduleUpload();
        }
    }
}
