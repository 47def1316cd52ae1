/*
 * Process-wide singleton that hands every submitted Runnable to one cached thread pool. The pool
 * reuses idle threads and creates new ones when all are busy, so tasks run concurrently with no
 * fixed limit.
 */
package app.core.reflect.hidden;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on a shared pool of background threads. */
public final class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private Dispatcher() {}

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
