/*
 * Builds the system-manager deploy action from ten injected dependencies plus the action model,
 * arguments and callback supplied per call. Each dependency is fetched from its provider on every
 * get call. The static create mirrors the constructor so wiring code can build the factory in one
 * step, and newInstance builds an action from ready values without any provider.
 */
package com.misalia.relution.model.actions;

import app.files.AppDirectories;

import app.policy.AppDownloadManager;
import app.policy.NetworkManager;
import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import app.action3.KioskActivityHost;

import android.content.Context;

import app.codec.RelutionRequestFactory;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

import org.greenrobot.eventbus.EventBus;

import app.dao.ManagedAppDao;

public final class HeinekingmediaAppDeployAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<AppDownloadManager> downloadManagerProvider;

  private final Provider<AppDirectories> directoriesProvider;

  /**
   * Supplies the KioskActivityHost that the action receives under the name kioskActivityStarter.
   */
  private final Provider<KioskActivityHost> kioskProvider;

  private final Provider<ManagedAppDao> managedAppDaoProvider;

  /**
   * The event bus is the one dependency the deploy action keeps for itself; the action passes all
   * the others on to AppDeployAction.
   */
  private final Provider<EventBus> eventBusProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  /**
   * Supplies a DevicePolicyHelper, which the action's parameter calls devicePolicyManager.
   */
  private final Provider<DevicePolicyHelper> devicePolicyManagerProvider;

  /**
   * Supplies the AppInstaller that is passed on as packageInstaller.
   */
  private final Provider<AppInstaller> packageInstallerProvider;

  private final Provider<RelutionRequestFactory> requestFactoryProvider;

  /**
   * Stores the providers without calling them; nothing is fetched until get runs.
   */
  public HeinekingmediaAppDeployAction_Factory(Provider<Context> contextProvider,
      Provider<AppDownloadManager> downloadManagerProvider,
      Provider<AppDirectories> directoriesProvider, Provider<KioskActivityHost> kioskProvider,
      Provider<ManagedAppDao> managedAppDaoProvider, Provider<EventBus> eventBusProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DevicePolicyHelper> devicePolicyManagerProvider,
      Provider<AppInstaller> packageInstallerProvider,
      Provider<RelutionRequestFactory> requestFactoryProvider) {
    this.contextProvider = contextProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.directoriesProvider = directoriesProvider;
    this.kioskProvider = kioskProvider;
    this.managedAppDaoProvider = managedAppDaoProvider;
    this.eventBusProvider = eventBusProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.devicePolicyManagerProvider = devicePolicyManagerProvider;
    this.packageInstallerProvider = packageInstallerProvider;
    this.requestFactoryProvider = requestFactoryProvider;
  }

  public static HeinekingmediaAppDeployAction_Factory create(Provider<Context> contextProvider,
      Provider<AppDownloadManager> downloadManagerProvider,
      Provider<AppDirectories> directoriesProvider, Provider<KioskActivityHost> kioskProvider,
      Provider<ManagedAppDao> managedAppDaoProvider, Provider<EventBus> eventBusProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DevicePolicyHelper> devicePolicyManagerProvider,
      Provider<AppInstaller> packageInstallerProvider,
      Provider<RelutionRequestFactory> requestFactoryProvider) {
    return new HeinekingmediaAppDeployAction_Factory(contextProvider, downloadManagerProvider, directoriesProvider, kioskProvider, managedAppDaoProvider, eventBusProvider, networkManagerProvider, devicePolicyManagerProvider, packageInstallerProvider, requestFactoryProvider);
  }

  /**
   * Parameter order follows the action constructor: the event bus sits between the managed app dao
   * and the network manager, and the model, arguments and callback come last.
   */
  public static HeinekingmediaAppDeployAction newInstance(Context context,
      AppDownloadManager downloadManager, AppDirectories directories,
      KioskActivityHost kioskActivityStarter, ManagedAppDao managedAppDao, EventBus eventBus,
      NetworkManager networkManager, DevicePolicyHelper devicePolicyManager,
      AppInstaller packageInstaller, RelutionRequestFactory relutionRequestFactory,
      ActionModel action, AppDeployActionArguments arguments,
      Action.ActionCallback callback) {
    return new HeinekingmediaAppDeployAction(context, downloadManager, directories, kioskActivityStarter, managedAppDao, eventBus, networkManager, devicePolicyManager, packageInstaller, relutionRequestFactory, action, arguments, callback);
  }

  public HeinekingmediaAppDeployAction get(ActionModel model, AppDeployActionArguments arguments,
      Action.ActionCallback callback) {
    // Calls each of the ten providers once per action, in constructor order. Each action therefore
    // gets whatever the providers return at that moment, and the caller's model, arguments and
    // callback pass through unchanged.
    return newInstance(contextProvider.get(), downloadManagerProvider.get(), directoriesProvider.get(), kioskProvider.get(), managedAppDaoProvider.get(), eventBusProvider.get(), networkManagerProvider.get(), devicePolicyManagerProvider.get(), packageInstallerProvider.get(), requestFactoryProvider.get(), model, arguments, callback);
  }
}
