/*
 * Runs on a schedule and does nothing until another thread sets finished; then it cancels its
 * future without interrupting and calls the listener.
 */
package app.analytics.api;

import java.util.concurrent.ScheduledFuture;

/** A polled task: once marked finished it tells its listener and stops its schedule. */
public class ReportTask implements Runnable {
    /**
     * Volatile, so a flag set on another thread is seen by the next scheduled run.
     */
    private volatile boolean finished;
    private ReportCallback listener;
    private ScheduledFuture future;

    public void setListener(ReportCallback listener) {
        this.listener = listener;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public void run() {
        if (!finished) {
            return;
        }
        // setFuture must come before finished is set; with no future the schedule keeps running
        // and every later run calls the listener again.
        if (future != null) {
            future.cancel(false);
        }
        if (listener != null) {
            listener.onComplete();
        }
    }
}
