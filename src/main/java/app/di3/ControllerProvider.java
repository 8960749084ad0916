package app.di3;

import app.auth.SecurityStorage;
import app.policy.AppInstallService;
import app.policy.StoreApplicationManager;

import f4.c_2;

import c3.a_2;

/**
 * Factory for AppUpdateViewModel that creates a new instance on every get. The names are
 * misleading: stateProvider supplies the StoreApplicationManager and handlerProvider supplies the
 * AppInstallService.
 */
public final class ControllerProvider implements b3.e_2<AppUpdateViewModel> {
    private final a_2<c_2> executorProvider;
    private final a_2<StoreApplicationManager> stateProvider;
    private final a_2<AppInstallService> handlerProvider;
    private final a_2<SecurityStorage> settingsProvider;

    public ControllerProvider(a_2<c_2> executorProvider, a_2<StoreApplicationManager> storeApplicationManagerProvider, a_2<AppInstallService> appInstallServiceProvider, a_2<SecurityStorage> settingsProvider) {
        this.executorProvider = executorProvider;
        this.stateProvider = storeApplicationManagerProvider;
        this.handlerProvider = appInstallServiceProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ControllerProvider create(a_2<c_2> executorProvider, a_2<StoreApplicationManager> storeApplicationManagerProvider, a_2<AppInstallService> appInstallServiceProvider, a_2<SecurityStorage> settingsProvider) {
        return new ControllerProvider(executorProvider, storeApplicationManagerProvider, appInstallServiceProvider, settingsProvider);
    }

    /**
     * The first argument is the c_2 executor that the view model receives as serialExecutor.
     * Arguments follow the constructor order: executor, store manager, install service, storage.
     */
    public static AppUpdateViewModel provideInstance(c_2 serialExecutor, StoreApplicationManager storeApplicationManager, AppInstallService appInstallService, SecurityStorage securityStorage) {
        return new AppUpdateViewModel(serialExecutor, storeApplicationManager, appInstallService, securityStorage);
    }

    @Override
    public AppUpdateViewModel get() {
        // The casts only restate types the providers already declare. Argument order must stay the
        // same as in provideInstance.
        return provideInstance((c_2) this.executorProvider.get(), (StoreApplicationManager) this.stateProvider.get(), (AppInstallService) this.handlerProvider.get(), this.settingsProvider.get());
    }
}
