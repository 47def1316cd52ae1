/*
 * Owns one background HandlerThread and a Handler on it, and turns scheduling requests into
 * delayed messages so EventUploader runs off the caller's thread. scheduleUpload posts message
 * type 0 after the interval TrackConfig gives for type 0, unless a type-0 message is already
 * pending. A MSG_UPLOAD message uploads nothing: when the network is connected it re-posts type 0
 * one second later. Any other type runs the upload. The constructor also registers a broadcast
 * receiver built around this instance.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.SyncManager;

public class ReportScheduler {

    private static final String TAG = null;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built scheduler to
     * other threads.
     */
    private static volatile ReportScheduler instance;
    private SchedulerHandler handler;

    static final int MSG_UPLOAD = 10;

    /**
     * Field initializers run before the constructor body, so receiver is already set when
     * registerReceiver uses it.
     */
    private BroadcastReceiver receiver = new EventReceiver(this);

    private ReportScheduler() {
        // The thread is started here and never quit, so its looper keeps serving the handler for
        // the life of the singleton.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{},123));
        handlerThread.start();
        handler = new SchedulerHandler(handlerThread.getLooper());
        registerReceiver(AppContext.getContext());
    }

    public static SchedulerHandler getHandler(ReportScheduler scheduler) {
        return scheduler.handler;
    }

    public void scheduleUpload(){
        handler.schedule(0);
    }

    public static ReportScheduler getInstance() {
        if (instance == null) {
            synchronized (ReportScheduler.class) {
                if (instance == null) {
                    instance = new ReportScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        // A null context skips registration silently; the handler still works, but no broadcast
        // reaches the receiver.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{},210));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger2.log(SyncManager.decode(new byte[]{},77), SyncManager.decode(new byte[]{},16) + e);
        }
    }

    public static final class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }


        /**
         * 1.msg存在则忽略
         * 2.msg不存在，则按获取到的间隔时长进行调度
         *
         * @param msgType 消息类型，区分不同的调度时间
         */
        public void schedule(int msgType) {
            // A pending message of this type wins and keeps its original delay instead of
            // restarting it. For example, two scheduleUpload calls in a row post one message, and
            // the second call only logs.
            if (!hasMessages(msgType)) {
                long schedule = TrackConfig.getInterval(msgType);
                Logger2.log(SyncManager.decode(new byte[]{},226), SyncManager.decode(new byte[]{},128) + msgType + StringDecoder.decode(new byte[]{},130) + schedule);
                scheduleDelayed(msgType, schedule);
            }else{
                Logger2.log(StringDecoder.decode(new byte[]{},191),StringDecoder.decode(new byte[]{},213)+msgType);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(SyncManager.decode(new byte[]{},63), StringDecoder.decode(new byte[]{},139) + msg.what);
            if(msg.what== MSG_UPLOAD){
                boolean connected = NetworkUtils.isNetworkConnected();
                Logger2.log(StringDecoder.decode(new byte[]{},201),SyncManager.decode(new byte[]{},56)+connected);
                if(connected){
                    // Calls scheduleDelayed directly, which first removes any pending type-0
                    // message, so a longer pending interval is replaced by 1000 ms.
                    scheduleDelayed(0,1000L);
                }
                return;
            }
            // Reached for every type other than MSG_UPLOAD, including 0. It runs synchronously on
            // the handler thread, so queued messages wait until it returns.
            EventUploader.uploadPendingEvents();
        }

        /**
         * 取消当前所有的调度任务
         */
        public void cancelAll() {
            // A null token matches every callback and message on this handler.
            removeCallbacksAndMessages(null);
        }

        /**
         * 根据延迟时间，发送调度消息
         *
         * @param msgType 消息类型，区分不同的调度时间
         * @param delay   定时间隔，毫秒
         */
        private void scheduleDelayed(int msgType, long delay) {
            // Removing first keeps at most one pending message per type, even on the handleMessage
            // path that skips the hasMessages check.
            removeMessages(msgType);
            Logger2.log(SyncManager.decode(new byte[]{},160), StringDecoder.decode(new byte[]{},221) + msgType+StringDecoder.decode(new byte[]{},209) + delay);
            sendEmptyMessageDelayed(msgType, delay);
        }
    }
}
