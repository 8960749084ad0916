package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import w0.u_2;

import z3.F_2;
import z3.l0_2;

public class MainDispatcher implements DispatcherProvider {
    /**
     * Bound to the main looper, so anything posted runs on the UI thread no matter which thread
     * posts it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final u_2 serialExecutor;
    private final F_2 scheduler;
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable r) {
            mainHandler.post(r);
        }
    };

    /**
     * bgExecutor is wrapped in a u_2, and the scheduler is built from that wrapper, so the
     * scheduler and background work share the same queue.
     */
    public MainDispatcher(Executor bgExecutor) {
        this.serialExecutor = new u_2(bgExecutor);
        this.scheduler = l0_2.a(serialExecutor);
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public F_2 getScheduler() {
        return scheduler;
    }

    @Override
    public u_2 getBackgroundExecutor() {
        return serialExecutor;
    }
}
