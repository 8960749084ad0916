/*
 * Dagger factory that builds a new SettingsStore on each get, taking the request queue and request
 * factory from its two providers.
 */
package app.policy;

import app.codec.RelutionRequestFactory;
import com.android.volley.RequestQueue;

public final class SettingsCacheFactory implements dagger.internal.Factory {
	private final javax.inject.Provider volleyProvider;
	private final javax.inject.Provider utilsProvider;

	public SettingsCacheFactory(javax.inject.Provider volleyProvider, javax.inject.Provider utilsProvider) {
		this.volleyProvider = volleyProvider;
		this.utilsProvider = utilsProvider;
	}

	public static SettingsCacheFactory create(javax.inject.Provider volleyProvider, javax.inject.Provider utilsProvider) {
		return new SettingsCacheFactory(volleyProvider, utilsProvider);
	}

	/**
	 * Builds a SettingsStore directly, without providers.
	 */
	public static SettingsStore newInstance(RequestQueue requestQueue, RelutionRequestFactory relutionUriHandler) {

		return new SettingsStore(requestQueue, relutionUriHandler);
	}

	@Override
	public SettingsStore get() {
		Object volley = this.volleyProvider.get();
		Object source = this.utilsProvider.get();
		// volleyProvider must yield a RequestQueue and utilsProvider a RelutionRequestFactory, or
		// these casts throw ClassCastException.
		return newInstance((RequestQueue) volley, (RelutionRequestFactory) source);
	}
}
