package app.executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app-wide executor for background tasks: a cached thread pool shared by all callers.
 */
public abstract class TaskExecutors {

    private static final ExecutorService defaultExecutor = Executors.newCachedThreadPool();

    public static Executor getDefault() {
        return defaultExecutor;
    }

    public static Executor defaultExecutor() {
        return defaultExecutor;
    }

    public static Executor getExecutor() {
        return defaultExecutor;
    }
}
