/*
 * A process-wide singleton around a cached pool, which starts threads on demand and reuses idle
 * ones, so many short tasks share threads.
 */
package app.kit.third.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background pool for the app's small network tasks. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
