package app.policy;

import app.codec.RelutionRequestFactory;
import com.android.volley.RequestQueue;

/**
 * Injection factory; each get() builds a new SettingsStore, so its caches are per instance.
 */
public final class SettingsCacheFactory implements b3.e_2 {
	private final c3.a_2 volleyProvider;
	private final c3.a_2 utilsProvider;

	public SettingsCacheFactory(c3.a_2 volleyProvider, c3.a_2 utilsProvider) {
		this.volleyProvider = volleyProvider;
		this.utilsProvider = utilsProvider;
	}

	public static SettingsCacheFactory create(c3.a_2 volleyProvider, c3.a_2 utilsProvider) {
		return new SettingsCacheFactory(volleyProvider, utilsProvider);
	}

	public static SettingsStore newInstance(RequestQueue requestQueue, RelutionRequestFactory relutionUriHandler) {

		return new SettingsStore(requestQueue, relutionUriHandler);
	}

	@Override
	public SettingsStore get() {
		Object volley = this.volleyProvider.get();
		Object source = this.utilsProvider.get();
		return newInstance((RequestQueue) volley, (RelutionRequestFactory) source);
	}
}
