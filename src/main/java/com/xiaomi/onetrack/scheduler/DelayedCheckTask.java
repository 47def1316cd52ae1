/*
 * Runs when the connectivity receiver fires: it first asks the handler to start its asynchronous
 * check, then, if the network is connected, queues one delayed message for each of priorities 0, 1
 * and 2 using that priority's configured interval. Any exception from the connectivity check or
 * from scheduling is caught and logged, so the task never throws.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import stringprotect.runtime.core.decoder.util.CopyWifiUtil;
import stringprotect.runtime.core.decoder.util.WifiDataUtil;

public class DelayedCheckTask implements Runnable {
    public final ConnectivityReceiver owner;

    public DelayedCheckTask(ConnectivityReceiver connectivityReceiver) {
        this.owner = connectivityReceiver;
    }

    @Override
    public void run() {
        this.owner.handler.checkAsync();
        try {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            Logger2.log(WifiDataUtil.decode(new byte[]{86, 83, 86, 74, 74, 107, 99, 106, 100, 120, 53, 122, 70, 109, 81, 61, 10}, 0), WifiDataUtil.decode(new byte[]{}, 70) + isNetworkConnected);
            if (isNetworkConnected) {
                for (int i : new int[]{0, 1, 2}) {
                    int interval = TrackConfig.getInterval(i);
                    // A message already queued for this priority keeps its original time, so a
                    // burst of connectivity events cannot keep pushing an upload further back.
                    if (!this.owner.handler.hasMessages(i)) {
                        this.owner.handler.sendEmptyMessageDelayed(i, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(CopyWifiUtil.decode(new byte[]{}, 24), WifiDataUtil.decode(new byte[]{}, 82) + e);
        }
    }
}
