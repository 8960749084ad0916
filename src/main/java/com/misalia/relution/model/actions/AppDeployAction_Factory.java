/*
 * Builds AppDeployAction instances by combining injected services with the model, arguments and
 * callback given for each call. create wraps a set of providers in a factory. get resolves every
 * provider at call time and passes the results to newInstance. newInstance calls the constructor
 * directly with all twelve values in its own parameter order.
 */
package com.misalia.relution.model.actions;

import app.files.AppDirectories;

import app.policy.AppDownloadManager;
import app.policy.DevicePolicyHelper;
import app.policy.NetworkManager;

import app.install.AppInstaller;

import app.action3.KioskActivityHost;

import app.dao.ManagedAppDao;

import app.codec.RelutionRequestFactory;

import inject.Provider;

import android.content.Context;

import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * One provider is held per constructor dependency. Since get calls each provider anew, the
 * providers decide whether actions share a service instance.
 */
public final class AppDeployAction_Factory {
    private final Provider<Context> contextProvider;

    private final Provider<AppDownloadManager> downloadManagerProvider;

    private final Provider<AppDirectories> directoriesProvider;

    private final Provider<KioskActivityHost> kioskProvider;

    private final Provider<ManagedAppDao> managedAppDaoProvider;

    private final Provider<NetworkManager> networkManagerProvider;

    private final Provider<DevicePolicyHelper> devicePolicyManagerProvider;

    /**
     * The installer is passed to AppDeployAction only, since the base-class constructor takes no
     * installer.
     */
    private final Provider<AppInstaller> packageInstallerProvider;

    private final Provider<RelutionRequestFactory> requestFactoryProvider;

    public AppDeployAction_Factory(Provider<Context> contextProvider,
            Provider<AppDownloadManager> downloadManagerProvider,
            Provider<AppDirectories> directoriesProvider, Provider<KioskActivityHost> kioskProvider,
            Provider<ManagedAppDao> managedAppDaoProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<DevicePolicyHelper> devicePolicyManagerProvider,
            Provider<AppInstaller> packageInstallerProvider,
            Provider<RelutionRequestFactory> requestFactoryProvider) {
        this.contextProvider = contextProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.directoriesProvider = directoriesProvider;
        this.kioskProvider = kioskProvider;
        this.managedAppDaoProvider = managedAppDaoProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.devicePolicyManagerProvider = devicePolicyManagerProvider;
        this.packageInstallerProvider = packageInstallerProvider;
        this.requestFactoryProvider = requestFactoryProvider;
    }

    /**
     * Static entry point, equivalent to the public constructor with the same nine providers.
     */
    public static AppDeployAction_Factory create(Provider<Context> contextProvider,
            Provider<AppDownloadManager> downloadManagerProvider,
            Provider<AppDirectories> directoriesProvider, Provider<KioskActivityHost> kioskProvider,
            Provider<ManagedAppDao> managedAppDaoProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<DevicePolicyHelper> devicePolicyManagerProvider,
            Provider<AppInstaller> packageInstallerProvider,
            Provider<RelutionRequestFactory> requestFactoryProvider) {
        return new AppDeployAction_Factory(contextProvider, downloadManagerProvider, directoriesProvider, kioskProvider, managedAppDaoProvider, networkManagerProvider, devicePolicyManagerProvider, packageInstallerProvider, requestFactoryProvider);
    }

    /**
     * The argument order here puts networkManager before devicePolicyManager and the per-action
     * values last, matching the AppDeployAction constructor rather than the base-class
     * constructor.
     */
    public static AppDeployAction newInstance(Context context, AppDownloadManager downloadManager, AppDirectories directories,
            KioskActivityHost kiosk, ManagedAppDao managedAppDao, NetworkManager networkManager, DevicePolicyHelper devicePolicyManager,
            AppInstaller packageInstaller, RelutionRequestFactory requestFactory, ActionModel model, AppDeployActionArguments arguments,
            Action.ActionCallback callback) {
        return new AppDeployAction(context, downloadManager, directories, kiosk, managedAppDao, networkManager, devicePolicyManager, packageInstaller, requestFactory, model, arguments, callback);
    }

    /**
     * The model, arguments and callback vary per action, while the other nine values are resolved
     * from the providers on every call.
     */
    public AppDeployAction get(ActionModel model, AppDeployActionArguments arguments,
            Action.ActionCallback callback) {
        return newInstance(contextProvider.get(), downloadManagerProvider.get(), directoriesProvider.get(), kioskProvider.get(), managedAppDaoProvider.get(), networkManagerProvider.get(), devicePolicyManagerProvider.get(), packageInstallerProvider.get(), requestFactoryProvider.get(), model, arguments, callback);
    }
}
