/*
 * Runs posted tasks one after another on a single background HandlerThread. The thread and its
 * Handler are created lazily on the first post, using double-checked locking on the class.
 */
package com.xiaomi.onetrack.database.thread;

import android.os.Handler;
import android.os.HandlerThread;

import Strings.obfuscation.runtime.text.decoder.ByteArrayDecoder;

public class ThreadHelper {
    private static Handler handler;
    private static String threadName = ByteArrayDecoder.decode(new byte[]{},
            153);
    private static final String TAG = ByteArrayDecoder.decode(new byte[]{}, 183);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (ThreadHelper.class) {
                // The second check stops two threads that passed the first check at the same time
                // from each starting a thread.
                if (handler == null) {
                    HandlerThread t = new HandlerThread(threadName);
                    t.start();
                    handler = new Handler(t.getLooper());
                }
            }
        }
    }

    /**
     * Tasks run on that one thread in the order they were posted.
     */
    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
