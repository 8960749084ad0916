package app.tasks;

import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.function.Supplier;

/**
 * A background task whose work is given as a function returning the task result.
 */
public class LambdaTask extends BackgroundTask {

    private final Supplier<TaskResult> body;

    public LambdaTask(TaskListener listener, Supplier<TaskResult> body) {
        super(listener);
        this.body = body;
    }

    /**
     * A task that does nothing and fails: the work is not available on this device. The failed
     * result carries the value.
     */
    public static LambdaTask unavailable(TaskListener listener, Object value) {
        return new LambdaTask(listener, () -> TaskResult.failedWith(value,
                new UnsupportedOperationException("Not available on this device")));
    }

    @Override
    protected TaskResult execute() {
        return body.get();
    }
}
