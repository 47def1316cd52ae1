package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.scheduler.BackgroundExecutor;

/** Runs the engine's tasks one after another on its background thread. */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        BackgroundExecutor.post(task);
    }
}
