/*
 * Dagger-style factory for CrashReportManager, which depends on a CrashLogManager, Firebase
 * Crashlytics and the shared preferences. get resolves all three and forwards them through
 * newInstance.
 */
package app.policy;

import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashReporterFactory implements dagger.internal.Factory {
    /**
     * Yields the CrashLogManager, so resolving this factory also resolves that manager's own
     * binding.
     */
    private final javax.inject.Provider loggerProvider;
    private final javax.inject.Provider crashlyticsProvider;
    private final javax.inject.Provider preferencesProvider;

    public CrashReporterFactory(
        javax.inject.Provider loggerProvider,
        javax.inject.Provider crashlyticsProvider,
        javax.inject.Provider preferencesProvider
    ) {
        this.loggerProvider = loggerProvider;
        this.crashlyticsProvider = crashlyticsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static CrashReporterFactory create(
        javax.inject.Provider loggerProvider,
        javax.inject.Provider crashlyticsProvider,
        javax.inject.Provider preferencesProvider
    ) {
        return new CrashReporterFactory(loggerProvider, crashlyticsProvider, preferencesProvider);
    }

    public static CrashReportManager newInstance(
        CrashLogManager logger,
        FirebaseCrashlytics firebaseCrashlytics,
        SharedPreferences preferences
    ) {
        return new CrashReportManager(logger, firebaseCrashlytics, preferences);
    }

    /**
     * Builds a new CrashReportManager on every call.
     */
    @Override
    public CrashReportManager get() {
        return newInstance(
            (CrashLogManager) loggerProvider.get(),
            (FirebaseCrashlytics) crashlyticsProvider.get(),
            (SharedPreferences) preferencesProvider.get()
        );
    }
}
