/*
 * Dagger factory that builds an AppUpdateViewModel from four injected providers. Each get() call
 * asks every provider for a value and hands the four values through provideInstance to the
 * view-model constructor. Whether those values are shared instances depends on how the providers
 * are bound, not on this class.
 */
package app.di3;

import app.auth.SecurityStorage;
import app.policy.AppInstallService;
import app.policy.StoreApplicationManager;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

public final class ControllerProvider implements dagger.internal.Factory<AppUpdateViewModel> {
    /**
     * Supplies the EventBus passed as the first constructor argument of the view model.
     */
    private final Provider<EventBus> executorProvider;
    private final Provider<StoreApplicationManager> stateProvider;
    private final Provider<AppInstallService> handlerProvider;
    private final Provider<SecurityStorage> settingsProvider;

    /**
     * Parameters are stored under different field names: the store manager provider goes to
     * stateProvider, the install service provider to handlerProvider.
     */
    public ControllerProvider(Provider<EventBus> executorProvider, Provider<StoreApplicationManager> storeApplicationManagerProvider, Provider<AppInstallService> appInstallServiceProvider, Provider<SecurityStorage> settingsProvider) {
        this.executorProvider = executorProvider;
        this.stateProvider = storeApplicationManagerProvider;
        this.handlerProvider = appInstallServiceProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static entry point equivalent to calling the constructor directly.
     */
    public static ControllerProvider create(Provider<EventBus> executorProvider, Provider<StoreApplicationManager> storeApplicationManagerProvider, Provider<AppInstallService> appInstallServiceProvider, Provider<SecurityStorage> settingsProvider) {
        return new ControllerProvider(executorProvider, storeApplicationManagerProvider, appInstallServiceProvider, settingsProvider);
    }

    /**
     * The first argument is the EventBus executor that the view model receives as serialExecutor.
     * Arguments follow the constructor order: executor, store manager, install service, storage.
     */
    public static AppUpdateViewModel provideInstance(EventBus serialExecutor, StoreApplicationManager storeApplicationManager, AppInstallService appInstallService, SecurityStorage securityStorage) {
        return new AppUpdateViewModel(serialExecutor, storeApplicationManager, appInstallService, securityStorage);
    }

    /**
     * Each call constructs a new AppUpdateViewModel, with no caching. All four argument types
     * differ, so swapping two arguments fails to compile.
     */
    @Override
    public AppUpdateViewModel get() {
        // Argument order must stay the same as in provideInstance.
        return provideInstance(this.executorProvider.get(), this.stateProvider.get(), this.handlerProvider.get(), this.settingsProvider.get());
    }
}
