package app.di3;

import app.auth.SecurityStorage;
import app.policy.AppVersionHistory;

import android.content.Context;

import c3.a_2;

/**
 * Factory that builds a new AppHistoryViewModel per get. hostProvider holds the AppVersionHistory
 * dependency.
 */
public final class ViewProvider implements b3.e_2<AppHistoryViewModel> {
    private final a_2<Context> contextProvider;
    private final a_2<SecurityStorage> settingsProvider;
    private final a_2<AppVersionHistory> hostProvider;

    public ViewProvider(a_2<Context> contextProvider, a_2<SecurityStorage> settingsProvider, a_2<AppVersionHistory> appVersionHistoryProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.hostProvider = appVersionHistoryProvider;
    }

    public static ViewProvider create(a_2<Context> contextProvider, a_2<SecurityStorage> settingsProvider, a_2<AppVersionHistory> appVersionHistoryProvider) {
        return new ViewProvider(contextProvider, settingsProvider, appVersionHistoryProvider);
    }

    /**
     * Arguments are passed straight through in constructor order: context, security storage,
     * version history.
     */
    public static AppHistoryViewModel provideInstance(Context context, SecurityStorage securityStorage, AppVersionHistory appVersionHistory) {
        return new AppHistoryViewModel(context, securityStorage, appVersionHistory);
    }

    @Override
    public AppHistoryViewModel get() {
        return provideInstance(this.contextProvider.get(), this.settingsProvider.get(), this.hostProvider.get());
    }
}
