/*
 * Same single-thread pattern as BackgroundExecutor but with its own HandlerThread and handler, so
 * tasks posted here queue separately and run in posting order. initHandler is private and is
 * called from post, which creates the thread on first use.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

import guard.text.codec.runtime.decoder.StringDecoder;
import guard.text.codec.runtime.decoder.ByteArrayDecoder;

public class HandlerExecutor {
    private static Handler handler = null;
    private static String threadName = ByteArrayDecoder.decode(new byte[]{},22);
    private static final String tag = StringDecoder.decode(new byte[]{},164);

    private static void initHandler(){
        if (handler==null) {
            synchronized (HandlerExecutor.class) {
                if (handler==null) {
                    // Starting the thread before getLooper is required, since getLooper blocks
                    // until the looper is prepared.
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }        }
    }

    public static void post(Runnable runnable) {
        initHandler();
        handler.post(runnable);
    }
}
