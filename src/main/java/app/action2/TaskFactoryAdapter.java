/*
 * Adapts an ActionTaskQueueFactory to TaskFactory2 by forwarding create to createQueue with the
 * same three arguments in the same order. asProvider wraps a single adapter, so injection returns
 * that instance on every get.
 */
package app.action2;

import app.action3.ActionTaskQueue;
import app.action3.ActionTaskQueueFactory;

import javax.inject.Provider;
import dagger.internal.InstanceFactory;

public final class TaskFactoryAdapter implements TaskFactory2  {
	private final ActionTaskQueueFactory delegate;

	TaskFactoryAdapter(ActionTaskQueueFactory delegate) {
		this.delegate = delegate;
	}

	public static Provider asProvider(ActionTaskQueueFactory delegate) {
		return InstanceFactory.create(new TaskFactoryAdapter(delegate));
	}

	@Override
	public ActionTaskQueue create(String message, int queuesDelay, ActionTaskQueue.ActionTaskListener listener) {
		return this.delegate.createQueue(message, queuesDelay, listener);
	}
}
