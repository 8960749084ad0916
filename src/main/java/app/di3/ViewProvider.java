/*
 * Dagger factory that builds an AppHistoryViewModel from a Context, SecurityStorage and
 * AppVersionHistory. get() asks each provider for a value and hands them in that order through
 * provideInstance to the view-model constructor.
 */
package app.di3;

import app.auth.SecurityStorage;
import app.policy.AppVersionHistory;

import android.content.Context;

import javax.inject.Provider;

public final class ViewProvider implements dagger.internal.Factory<AppHistoryViewModel> {
    private final Provider<Context> contextProvider;
    private final Provider<SecurityStorage> settingsProvider;
    /**
     * Supplies the AppVersionHistory passed as the third constructor argument.
     */
    private final Provider<AppVersionHistory> hostProvider;

    public ViewProvider(Provider<Context> contextProvider, Provider<SecurityStorage> settingsProvider, Provider<AppVersionHistory> appVersionHistoryProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.hostProvider = appVersionHistoryProvider;
    }

    public static ViewProvider create(Provider<Context> contextProvider, Provider<SecurityStorage> settingsProvider, Provider<AppVersionHistory> appVersionHistoryProvider) {
        return new ViewProvider(contextProvider, settingsProvider, appVersionHistoryProvider);
    }

    public static AppHistoryViewModel provideInstance(Context context, SecurityStorage securityStorage, AppVersionHistory appVersionHistory) {
        return new AppHistoryViewModel(context, securityStorage, appVersionHistory);
    }

    @Override
    public AppHistoryViewModel get() {
        // Each call creates a new AppHistoryViewModel; the three argument types differ, so a
        // misordered call fails to compile.
        return provideInstance(this.contextProvider.get(), this.settingsProvider.get(), this.hostProvider.get());
    }
}
