package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Asks the scheduler to re-check the network and upload the retry queue. */
public class EventReceiver extends BroadcastReceiver {
    public final ReportScheduler scheduler;

    public EventReceiver(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ReportScheduler.SchedulerHandler handler = ReportScheduler.getHandler(scheduler);
        if (handler != null) {
            handler.removeMessages(ReportScheduler.MSG_UPLOAD);
            handler.sendEmptyMessage(ReportScheduler.MSG_UPLOAD);
        }
    }
}
