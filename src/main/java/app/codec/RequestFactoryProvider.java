/*
 * Adapts four dependency providers into a provider of RelutionRequestFactory. Each get() takes one
 * value from every provider, casts the four values to BaseUrlInterceptor, SharedPreferences,
 * NetworkStatsReporter and SecurityStorage in that order, and constructs a new factory. Nothing is
 * cached here, so every call yields a separate instance with its own cached base URL and server
 * version.
 */
package app.codec;

import app.action3.BaseUrlInterceptor;
import app.action3.NetworkStatsReporter;
import app.auth.SecurityStorage;

import android.content.SharedPreferences;

import javax.inject.Provider;

// Creates RelutionRequestFactory instances from the providers of its dependencies.

public final class RequestFactoryProvider implements Provider {

    private final javax.inject.Provider interceptorProvider;
    private final javax.inject.Provider preferencesProvider;
    private final javax.inject.Provider statsReporterProvider;
    private final javax.inject.Provider storeProvider;

    public RequestFactoryProvider(javax.inject.Provider interceptor, javax.inject.Provider preferences, javax.inject.Provider statsReporter, javax.inject.Provider store) {
        this.interceptorProvider = interceptor;
        this.preferencesProvider = preferences;
        this.statsReporterProvider = statsReporter;
        this.storeProvider = store;
    }

    /**
     * A static shortcut equivalent to the constructor, with the arguments in the same order.
     */
    public static RequestFactoryProvider create(javax.inject.Provider interceptor, javax.inject.Provider preferences, javax.inject.Provider statsReporter, javax.inject.Provider store) {
        return new RequestFactoryProvider(interceptor, preferences, statsReporter, store);
    }

    public static RelutionRequestFactory createRequestFactory(BaseUrlInterceptor interceptor, SharedPreferences preferences, NetworkStatsReporter statsReporter, SecurityStorage store) {
        return new RelutionRequestFactory(interceptor, preferences, statsReporter, store);
    }

    @Override
    public RelutionRequestFactory get() {
        // A provider that returns an object of the wrong type makes this fail with
        // ClassCastException.
        return createRequestFactory(
                (BaseUrlInterceptor) this.interceptorProvider.get(),
                (SharedPreferences) this.preferencesProvider.get(),
                (NetworkStatsReporter) this.statsReporterProvider.get(),
                (SecurityStorage) this.storeProvider.get()
        );
    }

}
