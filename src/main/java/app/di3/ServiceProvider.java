/*
 * Dagger factory that builds a DeviceInfoViewModel from eight injected providers. get() asks every
 * provider for one value and passes all eight, in constructor order, through provideInstance to
 * the view-model constructor. The static create and provideInstance let generated code build the
 * factory or the view model without an instance.
 */
package app.di3;

import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import app.dao.ActionDao;
import app.policy.ActionHandler;
import app.policy.DeviceManager;
import app.policy.PushTokenManager;
import app.status.ActionPresenter;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceProvider implements dagger.internal.Factory<DeviceInfoViewModel> {
    /**
     * Fields are named differently from the types they supply; the constructor below gives the
     * mapping, so match on the type, not the field name.
     */
    private final Provider<Context> contextProvider;
    private final Provider<SecurityStorage> configProvider;
    private final Provider<DeviceManager> dataProvider;
    private final Provider<PushTokenManager> sessionProvider;
    private final Provider<ActionPresenter> settingsProvider;
    private final Provider<ActionDao> analyticsProvider;
    private final Provider<SecurityListener> storageProvider;

    private final Provider<ActionHandler> repoProvider;

    /**
     * Mapping: security storage goes to configProvider, device manager to dataProvider, push token
     * manager to sessionProvider, action presenter to settingsProvider, action DAO to
     * analyticsProvider, security listener to storageProvider, action handler to repoProvider.
     */
    public ServiceProvider(Provider<Context> contextProvider, Provider<SecurityStorage> securityStorageProvider, Provider<DeviceManager> deviceManagerProvider, Provider<PushTokenManager> pushTokenManagerProvider, Provider<ActionPresenter> actionPresenterProvider, Provider<ActionDao> actionDaoProvider, Provider<SecurityListener> securityListenerProvider, Provider<ActionHandler> actionHandlerProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = securityStorageProvider;
        this.dataProvider = deviceManagerProvider;
        this.sessionProvider = pushTokenManagerProvider;
        this.settingsProvider = actionPresenterProvider;
        this.analyticsProvider = actionDaoProvider;
        this.storageProvider = securityListenerProvider;
        this.repoProvider = actionHandlerProvider;
    }

    public static ServiceProvider create(Provider<Context> contextProvider, Provider<SecurityStorage> securityStorageProvider, Provider<DeviceManager> deviceManagerProvider, Provider<PushTokenManager> pushTokenManagerProvider, Provider<ActionPresenter> actionPresenterProvider, Provider<ActionDao> actionDaoProvider, Provider<SecurityListener> securityListenerProvider, Provider<ActionHandler> actionHandlerProvider) {
        return new ServiceProvider(contextProvider, securityStorageProvider, deviceManagerProvider, pushTokenManagerProvider, actionPresenterProvider, actionDaoProvider, securityListenerProvider, actionHandlerProvider);
    }

    /**
     * Argument order is context, security storage, device manager, push token manager, action
     * presenter, action DAO, security listener, action handler; all eight types differ, so a
     * misordered call fails to compile.
     */
    public static DeviceInfoViewModel provideInstance(Context context, SecurityStorage securityStorage, DeviceManager deviceManager, PushTokenManager pushTokenManager, ActionPresenter actionPresenter, ActionDao actionDao, SecurityListener securityListener, ActionHandler actionHandler) {
        return new DeviceInfoViewModel(context, securityStorage, deviceManager, pushTokenManager, actionPresenter, actionDao, securityListener, actionHandler);
    }

    @Override
    public DeviceInfoViewModel get() {
        // Each call constructs a new DeviceInfoViewModel and draws one value from each provider,
        // with no caching here.
        return provideInstance(this.contextProvider.get(), this.configProvider.get(), this.dataProvider.get(), this.sessionProvider.get(), this.settingsProvider.get(), this.analyticsProvider.get(), this.storageProvider.get(), this.repoProvider.get());
    }
}
