/*
 * Runs posted tasks one at a time on a single lazily created background HandlerThread shared by
 * all callers. initHandler uses double-checked locking so only the first caller creates and starts
 * the thread; post always calls it first, so callers need no setup step.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import guard.text.codec.runtime.decoder.StringDecoder;
import guard.text.codec.runtime.decoder.ByteArrayDecoder;

public class BackgroundExecutor {
    private static Handler handler = null;
    private static String threadName = StringDecoder.decode(new byte[]{},25);
    private static final String tag = StringDecoder.decode(new byte[]{},110);

    public static void initHandler(){
        if (handler==null) {
            synchronized (BackgroundExecutor.class) {
                if (handler==null) {
                    Log.d(ByteArrayDecoder.decode(new byte[]{},99), ByteArrayDecoder.decode(new byte[]{},198)+Thread.currentThread().getId());
                    // The thread must be started before getLooper, which waits until the thread's
                    // looper exists.
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }        }
    }

    public static void post(Runnable runnable) {
        // Logs the posting thread's id before the task is handed to the background thread.
        Log.d(StringDecoder.decode(new byte[]{},107), ByteArrayDecoder.decode(new byte[]{},245)+Thread.currentThread().getId());
        initHandler();
        handler.post(runnable);
    }
}
