package app.di3;

import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import app.dao.ActionDao;
import app.policy.ActionHandler;
import app.policy.DeviceManager;
import app.policy.PushTokenManager;
import app.status.ActionPresenter;

import android.content.Context;

import c3.a_2;

/**
 * Factory that creates a new DeviceInfoViewModel on each get. The field names do not match the
 * types they hold (configProvider holds SecurityStorage, dataProvider holds DeviceManager,
 * sessionProvider holds PushTokenManager, settingsProvider holds ActionPresenter,
 * analyticsProvider holds ActionDao, storageProvider holds SecurityListener), so go by the types
 * when matching arguments.
 */
public final class ServiceProvider implements b3.e_2<DeviceInfoViewModel> {
    private final a_2<Context> contextProvider;
    private final a_2<SecurityStorage> configProvider;
    private final a_2<DeviceManager> dataProvider;
    private final a_2<PushTokenManager> sessionProvider;
    private final a_2<ActionPresenter> settingsProvider;
    private final a_2<ActionDao> analyticsProvider;
    private final a_2<SecurityListener> storageProvider;

    private final a_2<ActionHandler> repoProvider;

    public ServiceProvider(a_2<Context> contextProvider, a_2<SecurityStorage> securityStorageProvider, a_2<DeviceManager> deviceManagerProvider, a_2<PushTokenManager> pushTokenManagerProvider, a_2<ActionPresenter> actionPresenterProvider, a_2<ActionDao> actionDaoProvider, a_2<SecurityListener> securityListenerProvider, a_2<ActionHandler> actionHandlerProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = securityStorageProvider;
        this.dataProvider = deviceManagerProvider;
        this.sessionProvider = pushTokenManagerProvider;
        this.settingsProvider = actionPresenterProvider;
        this.analyticsProvider = actionDaoProvider;
        this.storageProvider = securityListenerProvider;
        this.repoProvider = actionHandlerProvider;
    }

    public static ServiceProvider create(a_2<Context> contextProvider, a_2<SecurityStorage> securityStorageProvider, a_2<DeviceManager> deviceManagerProvider, a_2<PushTokenManager> pushTokenManagerProvider, a_2<ActionPresenter> actionPresenterProvider, a_2<ActionDao> actionDaoProvider, a_2<SecurityListener> securityListenerProvider, a_2<ActionHandler> actionHandlerProvider) {
        return new ServiceProvider(contextProvider, securityStorageProvider, deviceManagerProvider, pushTokenManagerProvider, actionPresenterProvider, actionDaoProvider, securityListenerProvider, actionHandlerProvider);
    }

    /**
     * Parameter order must match the DeviceInfoViewModel constructor exactly. Several of these
     * types could be swapped without any obvious sign, so keep the order in step with get.
     */
    public static DeviceInfoViewModel provideInstance(Context context, SecurityStorage securityStorage, DeviceManager deviceManager, PushTokenManager pushTokenManager, ActionPresenter actionPresenter, ActionDao actionDao, SecurityListener securityListener, ActionHandler actionHandler) {
        return new DeviceInfoViewModel(context, securityStorage, deviceManager, pushTokenManager, actionPresenter, actionDao, securityListener, actionHandler);
    }

    @Override
    public DeviceInfoViewModel get() {
        // Each get pulls a value from every one of the eight providers in constructor order, so
        // each call produces a new view model.
        return provideInstance(this.contextProvider.get(), this.configProvider.get(), this.dataProvider.get(), this.sessionProvider.get(), this.settingsProvider.get(), this.analyticsProvider.get(), this.storageProvider.get(), this.repoProvider.get());
    }
}
