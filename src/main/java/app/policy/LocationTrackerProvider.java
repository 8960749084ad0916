/*
 * Builds a LocationTracker for dependency injection from a context provider. Each get call creates
 * a new tracker, and each new tracker registers its own passive location listener when
 * constructed.
 */
package app.policy;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationTrackerProvider implements Factory {
    private final Provider contextProvider;

    public LocationTrackerProvider(Provider provider) {
        this.contextProvider = provider;
    }

    public static LocationTrackerProvider create(Provider provider) {
        return new LocationTrackerProvider(provider);
    }

    public static LocationTracker provideInstance(Context context) {
        return new LocationTracker(context);
    }

    @Override
    public LocationTracker get() {
        return provideInstance((Context) this.contextProvider.get());
    }
}
