/*
 * Drives upload attempts per priority and backs off when they do not go through. The constructor
 * registers a ConnectivityReceiver whose callbacks run on this handler. schedule() queues a
 * priority message, and handleMessage checks the config gates before asking UploadManager about
 * that priority. When that call returns false, a retry message is queued at currentDelay. Handling
 * the retry either resets the delay, when uploadPending(2) returns true, or doubles it up to a
 * 20‑minute cap and queues the next retry.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import stringprotect.runtime.core.decoder.util.CopyWifiUtil;
import stringprotect.runtime.core.decoder.util.WifiDataUtil;

public class NetworkRetryHandler extends Handler {
    private static final String TAG = null;
    private static final int SHORT_DELAY_MS = 5000;

    private static final int MAX_BACKOFF_MS = 1200000;
    private static final int MEDIUM_DELAY_MS = 15000;
    /**
     * Retry message code, kept apart from the priority codes 0 to 2 that share this queue.
     */
    private final int retryWhat = 1000;
    private final int initialDelay = 10000;
    private final int maxDelay = 1200000;
    /**
     * Backoff state shared by handleMessage and scheduleRetry; it starts at 10,000 ms, only ever
     * doubles, and returns to initialDelay on reset.
     */
    private int currentDelay = initialDelay;
    private BroadcastReceiver receiver;
    private AtomicBoolean started = new AtomicBoolean(false);

    public NetworkRetryHandler(Looper looper) {
        super(looper);
        this.receiver = new ConnectivityReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getStarted(NetworkRetryHandler handler) {
        return handler.started;
    }

    private void scheduleRetry() {
        if (UploadManager.getInstance().uploadPending(2)) {
            this.currentDelay = initialDelay;
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 61), CopyWifiUtil.decode(new byte[]{}, 17));
            return;
        }
        // Clears any queued retry so that at most one is pending after the resend.
        removeMessages(retryWhat);
        // Double the retry delay, capped at the maximum backoff
        this.currentDelay *= 2;
        if (this.currentDelay > maxDelay) {
            this.currentDelay = maxDelay;
        }
        Logger2.log(CopyWifiUtil.decode(new byte[]{}, 141), WifiDataUtil.decode(new byte[]{}, 246) + this.currentDelay);
        sendEmptyMessageDelayed(retryWhat, this.currentDelay);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // When uploads are disallowed, the policy blocks them, or the store is empty, the message
        // is dropped and nothing is requeued; the chain only restarts through schedule() or a
        // connectivity check.
        if (!TrackConfig.isUploadAllowed() || !TrackConfig.isPolicyAllowed() || TrackConfig.isStoreEmpty()) {
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 5), WifiDataUtil.decode(new byte[]{}, 206) + TrackConfig.isUploadAllowed() + CopyWifiUtil.decode(new byte[]{}, 223) + TrackConfig.isPolicyAllowed() + WifiDataUtil.decode(new byte[]{}, 135) + TrackConfig.isStoreEmpty());
            return;
        }
        int what = message.what;
        if (what == retryWhat) {
            scheduleRetry();
            return;
        }
        boolean uploadPending = UploadManager.getInstance().uploadPending(what);
        Logger2.log(WifiDataUtil.decode(new byte[]{}, 141), CopyWifiUtil.decode(new byte[]{}, 255) + uploadPending + WifiDataUtil.decode(new byte[]{}, 158) + what);
        // Failures on several priorities share one pending retry, and the delay is not doubled
        // here, only in scheduleRetry.
        if (!uploadPending) {
            Logger2.log(CopyWifiUtil.decode(new byte[]{}, 19), WifiDataUtil.decode(new byte[]{}, 40));
            if (!hasMessages(retryWhat)) {
                sendEmptyMessageDelayed(retryWhat, this.currentDelay);
                Logger2.log(CopyWifiUtil.decode(new byte[]{}, 57), WifiDataUtil.decode(new byte[]{}, 121) + this.currentDelay);
            }
        }
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CopyWifiUtil.decode(new byte[]{}, 93));
            // Passing this handler as the scheduler runs the receiver's callbacks on this looper;
            // if registration fails, the failure is only logged and the handler works without
            // connectivity callbacks.
            context.registerReceiver(this.receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 79), CopyWifiUtil.decode(new byte[]{}, 101) + e);
        }
    }

    public void schedule(int priority, boolean force) {
        // While a retry is pending, the backoff path owns timing, so all schedule requests are
        // ignored.
        if (hasMessages(retryWhat)) {
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 90), WifiDataUtil.decode(new byte[]{}, 136) + priority);
            return;
        }
        if (force) {
            removeMessages(priority);
        }
        if (!hasMessages(priority)) {
            // A forced call has already removed the queued message and fires now. A non-forced
            // call with a message pending does nothing, e.g. schedule(1, false) leaves an existing
            // message 1 untouched.
            long interval = force ? 0 : TrackConfig.getInterval(priority);
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 130), CopyWifiUtil.decode(new byte[]{}, 20) + priority + CopyWifiUtil.decode(new byte[]{}, 126) + interval);
            scheduleMessage(priority, interval);
        }
    }

    private void scheduleMessage(int what, long delay) {
        removeMessages(what);
        Logger2.log(CopyWifiUtil.decode(new byte[]{}, 149), CopyWifiUtil.decode(new byte[]{}, 168) + what + CopyWifiUtil.decode(new byte[]{}, 179) + delay);
        sendEmptyMessageDelayed(what, delay);
    }

    public void checkAsync() {
        // Runs the check on TaskExecutor rather than on this handler's looper.
        TaskExecutor.execute(new AsyncCheckTask(this));
    }
}
