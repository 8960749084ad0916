/*
 * Adapts a StoreCache to ConfigProvider: create(key) returns whatever StoreCache.get returns for
 * that key. asProvider wraps one adapter so that get yields that same instance each time.
 */
package app.action2;

import app.compliance.RestrictionManager;
import app.compliance.StoreCache;

import javax.inject.Provider;
import dagger.internal.InstanceFactory;

public final class ConfigProviderAdapter implements ConfigProvider  {
	private final StoreCache delegate;

	ConfigProviderAdapter(StoreCache delegate) {
		this.delegate = delegate;
	}

	public static Provider asProvider(StoreCache delegate) {
		return InstanceFactory.create(new ConfigProviderAdapter(delegate));
	}

	@Override
	public RestrictionManager create(String key) {
		return this.delegate.get(key);
	}
}
