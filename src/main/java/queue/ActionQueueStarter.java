package queue;

import android.content.Context;

import app.sse.DeviceStatusState;

import java.util.concurrent.Executor;

/**
 * A task queue fed with items rather than runnables: each enqueued item is turned into its task
 * by {@link #createTask(Object)} and tagged with the item, so {@code cancel(item)} removes it.
 */
public abstract class ActionQueueStarter extends TaskQueue {

    public ActionQueueStarter(Context context, Executor executor, DeviceStatusState statusState,
            String name, int maxConcurrentTasks) {
        super(context, executor, statusState, name, maxConcurrentTasks);
    }

    public void enqueue(Object item) {
        enqueue(createTask(item), item);
    }

    protected abstract Runnable createTask(Object item);
}
