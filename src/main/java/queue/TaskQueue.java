package queue;

import android.content.Context;

import app.sse.DeviceStatusState;

import com.misalia.threading.QueuedTaskExecutor;

import java.util.concurrent.Executor;

/**
 * A named queue that runs its tasks one after another, or up to the given number at once, on the
 * executor.
 */
public class TaskQueue extends QueuedTaskExecutor {

    public TaskQueue(Context context, Executor executor, DeviceStatusState statusState, String name) {
        this(context, executor, statusState, name, 1);
    }

    public TaskQueue(Context context, Executor executor, DeviceStatusState statusState, String name,
            int maxConcurrentTasks) {
        super(executor, name, maxConcurrentTasks);
    }
}
