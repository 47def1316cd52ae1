/*
 * Singleton that holds a fixed pool of two threads. At most two tasks run at once, and further
 * tasks wait in the pool's unbounded queue.
 */
package app.image.loader.disk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads that read cached images. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private TaskExecutor() {}

    public static TaskExecutor obtain() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
