package app.concurrent;

import java.util.concurrent.Executor;

import z3.F_2;

public interface DispatcherProvider {
    SerialExecutor getBackgroundExecutor();

    // Executes UI work on the main (UI) thread.
    Executor getMainExecutor();

    F_2 getScheduler();

    // Runs the task on the background executor.
    default void executeOnBackground(Runnable runnable) {
        this.getBackgroundExecutor().execute(runnable);
    }
}
