package com.xiaomi.onetrack.scheduler;

/** On the first connectivity report, uploads what is pending at once. */
public class AsyncCheckTask implements Runnable {
    public final NetworkRetryHandler handler;

    public AsyncCheckTask(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (NetworkRetryHandler.getStarted(handler).compareAndSet(false, true)) {
            UploadManager.getInstance().send(0, true);
        }
    }
}
