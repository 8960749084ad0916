package app.action2;

import app.compliance.PolicyFetchTask;

import com.misalia.threading.BackgroundTask;

/**
 * Creates policy fetch tasks.
 */
public interface CallbackTaskFactory {
    /**
     * Creates the task for the specified listener.
     * @param listener Listener of the task.
     * @return The created task.
     */
    PolicyFetchTask createTask(BackgroundTask.TaskListener listener);
}
