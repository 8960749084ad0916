package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutorImpl;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public class MainDispatcher implements DispatcherProvider {
    /**
     * Bound to the main looper, so anything posted runs on the UI thread no matter which thread
     * posts it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SerialExecutorImpl serialExecutor;
    private final CoroutineDispatcher scheduler;
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable r) {
            mainHandler.post(r);
        }
    };

    /**
     * bgExecutor is wrapped in a SerialExecutorImpl, and the scheduler is built from that wrapper, so the
     * scheduler and background work share the same queue.
     */
    public MainDispatcher(Executor bgExecutor) {
        this.serialExecutor = new SerialExecutorImpl(bgExecutor);
        this.scheduler = ExecutorsKt.from(serialExecutor);
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public CoroutineDispatcher getScheduler() {
        return scheduler;
    }

    @Override
    public SerialExecutorImpl getBackgroundExecutor() {
        return serialExecutor;
    }
}
