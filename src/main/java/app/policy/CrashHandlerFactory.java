package app.policy;

import files.AppDirectories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Builds a new CrashLogManager on each get() from context, directories, the crash reporter and
 * preferences.
 */
public final class CrashHandlerFactory implements b3.e_2 {
    private final c3.a_2 contextProvider;
    private final c3.a_2 directoriesProvider;
    private final c3.a_2 crashlyticsProvider;
    private final c3.a_2 preferencesProvider;

    public CrashHandlerFactory(
        c3.a_2 contextProvider,
        c3.a_2 directoriesProvider,
        c3.a_2 crashlyticsProvider,
        c3.a_2 preferencesProvider
    ) {
        this.contextProvider = contextProvider;
        this.directoriesProvider = directoriesProvider;
        this.crashlyticsProvider = crashlyticsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static CrashHandlerFactory create(
        c3.a_2 contextProvider,
        c3.a_2 directoriesProvider,
        c3.a_2 crashlyticsProvider,
        c3.a_2 preferencesProvider
    ) {
        return new CrashHandlerFactory(
            contextProvider,
            directoriesProvider,
            crashlyticsProvider,
            preferencesProvider
        );
    }

    /**
     * Static builder usable without providers; the argument order must match the CrashLogManager
     * constructor.
     */
    public static CrashLogManager newInstance(
        Context context,
        AppDirectories directories,
        FirebaseCrashlytics firebaseCrashlytics,
        SharedPreferences preferences
    ) {
        return new CrashLogManager(context, directories, firebaseCrashlytics, preferences);
    }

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
