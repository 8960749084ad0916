package app.policy;

import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Builds a new CrashReportManager on every get(); nothing here caches the instance, so any sharing
 * has to come from the providers or the caller.
 */
public final class CrashReporterFactory implements b3.e_2 {
    private final c3.a_2 loggerProvider;
    private final c3.a_2 crashlyticsProvider;
    private final c3.a_2 preferencesProvider;

    public CrashReporterFactory(
        c3.a_2 loggerProvider,
        c3.a_2 crashlyticsProvider,
        c3.a_2 preferencesProvider
    ) {
        this.loggerProvider = loggerProvider;
        this.crashlyticsProvider = crashlyticsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static CrashReporterFactory create(
        c3.a_2 loggerProvider,
        c3.a_2 crashlyticsProvider,
        c3.a_2 preferencesProvider
    ) {
        return new CrashReporterFactory(loggerProvider, crashlyticsProvider, preferencesProvider);
    }

    /**
     * Static entry point so the manager can be built directly from its three dependencies without
     * going through providers.
     */
    public static CrashReportManager newInstance(
        CrashLogManager logger,
        FirebaseCrashlytics firebaseCrashlytics,
        SharedPreferences preferences
    ) {
        return new CrashReportManager(logger, firebaseCrashlytics, preferences);
    }

    @Override
    public CrashReportManager get() {
        // Provider results are cast unchecked; a provider bound to the wrong type fails here with
        // ClassCastException.
        return newInstance(
            (CrashLogManager) loggerProvider.get(),
            (FirebaseCrashlytics) crashlyticsProvider.get(),
            (SharedPreferences) preferencesProvider.get()
        );
    }
}
