/*
 * Declares one method that builds a BackgroundTask from a string and a TaskListener.
 */
package app.action2;

import com.misalia.threading.BackgroundTask;

public interface ExecutorFactory {
	BackgroundTask create(String message, BackgroundTask.TaskListener listener);
}
