package app.concurrent;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public interface DispatcherProvider {
    SerialExecutor getBackgroundExecutor();

    // Executes UI work on the main (UI) thread.
    Executor getMainExecutor();

    CoroutineDispatcher getScheduler();

    // Runs the task on the background executor.
    default void executeOnBackground(Runnable runnable) {
        this.getBackgroundExecutor().execute(runnable);
    }
}
