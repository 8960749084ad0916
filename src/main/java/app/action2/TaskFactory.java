package app.action2;

import com.misalia.threading.BackgroundTask;

/**
 * Creates background tasks for a key and a value.
 */
public interface TaskFactory {
    /**
     * Creates the task for the specified arguments.
     * @param key Key passed to the task.
     * @param value Value passed to the task.
     * @param listener Listener of the task.
     * @return The created task.
     */
    BackgroundTask createTask(String key, Object value, BackgroundTask.TaskListener listener);
}
