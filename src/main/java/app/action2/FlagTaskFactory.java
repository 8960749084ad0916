package app.action2;

import com.misalia.threading.BackgroundTask;

/**
 * Creates background tasks with a single argument.
 */
public interface FlagTaskFactory {
    /**
     * Creates the task for the specified argument.
     * @param arg Flag passed to the task.
     * @param listener Listener of the task.
     * @return The created task.
     */
    BackgroundTask createTask(boolean arg, BackgroundTask.TaskListener listener);
}
