/*
 * Like ExecutorFactory, but create also takes an Object key for the BackgroundTask.
 */
package app.action2;

import com.misalia.threading.BackgroundTask;

public interface KeyedTaskFactory {
	BackgroundTask create(String message, Object key, BackgroundTask.TaskListener listener);
}
