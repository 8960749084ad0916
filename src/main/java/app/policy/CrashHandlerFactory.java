/*
 * Dagger-style factory for CrashLogManager. get resolves the context, the app directories, the
 * Firebase Crashlytics instance and the shared preferences from their providers, and passes them
 * to the CrashLogManager constructor in that order.
 */
package app.policy;

import app.files.AppDirectories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashHandlerFactory implements dagger.internal.Factory {
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider directoriesProvider;
    private final javax.inject.Provider crashlyticsProvider;
    private final javax.inject.Provider preferencesProvider;

    public CrashHandlerFactory(
        javax.inject.Provider contextProvider,
        javax.inject.Provider directoriesProvider,
        javax.inject.Provider crashlyticsProvider,
        javax.inject.Provider preferencesProvider
    ) {
        this.contextProvider = contextProvider;
        this.directoriesProvider = directoriesProvider;
        this.crashlyticsProvider = crashlyticsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static CrashHandlerFactory create(
        javax.inject.Provider contextProvider,
        javax.inject.Provider directoriesProvider,
        javax.inject.Provider crashlyticsProvider,
        javax.inject.Provider preferencesProvider
    ) {
        return new CrashHandlerFactory(
            contextProvider,
            directoriesProvider,
            crashlyticsProvider,
            preferencesProvider
        );
    }

    /**
     * Builds the manager directly from resolved dependencies, without using the providers.
     */
    public static CrashLogManager newInstance(
        Context context,
        AppDirectories directories,
        FirebaseCrashlytics firebaseCrashlytics,
        SharedPreferences preferences
    ) {
        return new CrashLogManager(context, directories, firebaseCrashlytics, preferences);
    }

    /**
     * Each call builds a new CrashLogManager. The casts on raw provider results throw
     * ClassCastException if a binding supplies another type.
     */
    @Override
    public CrashLogManager get() {
        return newInstance(
            (Context) contextProvider.get(),
            (AppDirectories) directoriesProvider.get(),
            (FirebaseCrashlytics) crashlyticsProvider.get(),
            (SharedPreferences) preferencesProvider.get()
        );
    }
}
