/*
 * Adapts an ActionProcessorFactory to the ActionFactoryProvider2 interface by forwarding each
 * create call to createFor. asProvider wraps one adapter so that the provider hands out that same
 * instance on every get.
 */
package app.action2;

import app.action3.ActionExecutor;
import app.action3.ActionProcessor;
import app.action3.ActionProcessorFactory;

import javax.inject.Provider;
import dagger.internal.InstanceFactory;

public final class ActionFactoryAdapter implements ActionFactoryProvider2 {
	private final ActionProcessorFactory delegate;

	ActionFactoryAdapter(ActionProcessorFactory actionFactory) {
		this.delegate = actionFactory;
	}

	/**
	 * The constructor is package-private, so callers outside app.action2 can get an adapter only
	 * through this method.
	 */
	public static Provider asProvider(ActionProcessorFactory actionFactory) {
		return InstanceFactory.create(new ActionFactoryAdapter(actionFactory));
	}

	@Override
	public ActionProcessor create(ActionExecutor model) {
		return this.delegate.createFor(model);
	}
}
