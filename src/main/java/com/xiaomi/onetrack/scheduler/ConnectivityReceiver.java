package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Runs on the upload handler's thread when connectivity changes. */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final NetworkRetryHandler handler;

    public ConnectivityReceiver(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.post(new DelayedCheckTask(this));
    }
}
