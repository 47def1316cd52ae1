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
    private final int retryWhat = 1000;
    private final int initialDelay = 10000;
    private final int maxDelay = 1200000;
    private int currentDelay = 10000;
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
            this.currentDelay = 10000;
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 61), CopyWifiUtil.decode(new byte[]{}, 17));
            return;
        }
        removeMessages(1000);
        // Double the retry delay, capped at the maximum backoff
        this.currentDelay *= 2;
        if (this.currentDelay > 1200000) {
            this.currentDelay = 1200000;
        }
        Logger2.log(CopyWifiUtil.decode(new byte[]{}, 141), WifiDataUtil.decode(new byte[]{}, 246) + this.currentDelay);
        sendEmptyMessageDelayed(1000, this.currentDelay);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (!TrackConfig.isUploadAllowed() || !TrackConfig.isPolicyAllowed() || TrackConfig.isStoreEmpty()) {
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 5), WifiDataUtil.decode(new byte[]{}, 206) + TrackConfig.isUploadAllowed() + CopyWifiUtil.decode(new byte[]{}, 223) + TrackConfig.isPolicyAllowed() + WifiDataUtil.decode(new byte[]{}, 135) + TrackConfig.isStoreEmpty());
            return;
        }
        int i = message.what;
        if (i == 1000) {
            scheduleRetry();
            return;
        }
        boolean uploadPending = UploadManager.getInstance().uploadPending(i);
        Logger2.log(WifiDataUtil.decode(new byte[]{}, 141), CopyWifiUtil.decode(new byte[]{}, 255) + uploadPending + WifiDataUtil.decode(new byte[]{}, 158) + i);
        if (!uploadPending) {
            Logger2.log(CopyWifiUtil.decode(new byte[]{}, 19), WifiDataUtil.decode(new byte[]{}, 40));
            if (!hasMessages(1000)) {
                sendEmptyMessageDelayed(1000, this.currentDelay);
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
            context.registerReceiver(this.receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 79), CopyWifiUtil.decode(new byte[]{}, 101) + e);
        }
    }

    public void schedule(int i, boolean z) {
        if (hasMessages(1000)) {
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 90), WifiDataUtil.decode(new byte[]{}, 136) + i);
            return;
        }
        if (z) {
            removeMessages(i);
        }
        if (!hasMessages(i)) {
            long interval = z ? 0 : TrackConfig.getInterval(i);
            Logger2.log(WifiDataUtil.decode(new byte[]{}, 130), CopyWifiUtil.decode(new byte[]{}, 20) + i + CopyWifiUtil.decode(new byte[]{}, 126) + interval);
            scheduleMessage(i, interval);
        }
    }

    private void scheduleMessage(int i, long j) {
        removeMessages(i);
        Logger2.log(CopyWifiUtil.decode(new byte[]{}, 149), CopyWifiUtil.decode(new byte[]{}, 168) + i + CopyWifiUtil.decode(new byte[]{}, 179) + j);
        sendEmptyMessageDelayed(i, j);
    }

    public void checkAsync() {
        TaskExecutor.execute(new AsyncCheckTask(this));
    }
}
