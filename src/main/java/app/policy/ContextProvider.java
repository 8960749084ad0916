/*
 * Builds a ResetPreferences for dependency injection from a single context provider, creating a
 * new instance on every get call; provideInstance does the same when a context is already at hand.
 */
package app.policy;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextProvider implements Factory {
    private final Provider contextProvider;

    public ContextProvider(Provider provider) {
        this.contextProvider = provider;
    }

    public static ContextProvider create(Provider provider) {
        return new ContextProvider(provider);
    }

    public static ResetPreferences provideInstance(Context context) {
        return new ResetPreferences(context);
    }

    @Override
    public ResetPreferences get() {
        return provideInstance((Context) this.contextProvider.get());
    }
}
