package core.sdk.base.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background jobs one after another on a worker thread. */
public class AsyncThreadExecutor2 {
    private static final AsyncThreadExecutor2 instance = new AsyncThreadExecutor2();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AsyncThreadExecutor2 getInstance() {
        return instance;
    }

    public void submit(final BackgroundJob job) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                job.execute();
            }
        });
    }
}
