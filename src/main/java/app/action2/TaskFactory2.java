/*
 * Declares one method that builds an ActionTaskQueue from a string, a delay and a listener.
 */
package app.action2;

import app.action3.ActionTaskQueue;

public interface TaskFactory2 {
	ActionTaskQueue create(String message, int queuesDelay, ActionTaskQueue.ActionTaskListener listener);
}
