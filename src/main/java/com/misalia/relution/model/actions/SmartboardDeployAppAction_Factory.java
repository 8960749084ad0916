/*
 * Builds SmartboardDeployAppAction objects by combining ten injected services with the per-request
 * ActionModel, AppDeployActionArguments and callback. The providers are captured once, by create
 * or the constructor. Each get call then draws one value from every provider in declaration order
 * and passes them, followed by the request values, to newInstance. newInstance mirrors the action
 * constructor's parameter list, so the provider fields, the get call and the constructor must list
 * their values in the same order.
 */
package com.misalia.relution.model.actions;

import app.dao.ManagedAppDao;
import app.files.AppDirectories;
import app.policy.AppDownloadManager;
import app.policy.CoroutineScopes;
import app.policy.DeviceStorageApi;
import app.policy.DevicePolicyHelper;
import app.policy.NetworkManager;
import app.action3.KioskActivityHost;

import android.content.Context;

import app.codec.RelutionRequestFactory;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class SmartboardDeployAppAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScopes> coroutineManagerProvider;

  private final Provider<ManagedAppDao> managedAppDaoProvider;

  private final Provider<AppDirectories> directoriesProvider;

  private final Provider<AppDownloadManager> downloadManagerProvider;

  private final Provider<KioskActivityHost> kioskProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  /**
   * Field names follow the action's parameter names rather than the types they hold:
   * relutionDevicePolicyManagerProvider supplies a DevicePolicyHelper and
   * smartboardManagerProvider supplies a DeviceStorageApi.
   */
  private final Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider;

  private final Provider<RelutionRequestFactory> requestFactoryProvider;

  private final Provider<DeviceStorageApi> smartboardManagerProvider;

  /**
   * Stores the ten providers without calling them, so no service is resolved until get runs. A
   * null provider is not checked here and would only fail, with a NullPointerException, when get
   * calls it.
   */
  public SmartboardDeployAppAction_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScopes> coroutineManagerProvider,
      Provider<ManagedAppDao> managedAppDaoProvider,
      Provider<AppDirectories> directoriesProvider,
      Provider<AppDownloadManager> downloadManagerProvider,
      Provider<KioskActivityHost> kioskProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider,
      Provider<RelutionRequestFactory> requestFactoryProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    this.contextProvider = contextProvider;
    this.coroutineManagerProvider = coroutineManagerProvider;
    this.managedAppDaoProvider = managedAppDaoProvider;
    this.directoriesProvider = directoriesProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.kioskProvider = kioskProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.relutionDevicePolicyManagerProvider = relutionDevicePolicyManagerProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.smartboardManagerProvider = smartboardManagerProvider;
  }

  /**
   * Static counterpart of the constructor, taking the same ten providers in the same order.
   */
  public static SmartboardDeployAppAction_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScopes> coroutineManagerProvider,
      Provider<ManagedAppDao> managedAppDaoProvider,
      Provider<AppDirectories> directoriesProvider,
      Provider<AppDownloadManager> downloadManagerProvider,
      Provider<KioskActivityHost> kioskProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider,
      Provider<RelutionRequestFactory> requestFactoryProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    return new SmartboardDeployAppAction_Factory(contextProvider, coroutineManagerProvider, managedAppDaoProvider, directoriesProvider, downloadManagerProvider, kioskProvider, networkManagerProvider, relutionDevicePolicyManagerProvider, requestFactoryProvider, smartboardManagerProvider);
  }

  /**
   * Lets a caller that already holds all ten services build the action without any providers; it
   * adds nothing beyond calling the constructor.
   */
  public static SmartboardDeployAppAction newInstance(Context context, CoroutineScopes coroutineManager, ManagedAppDao managedAppDao, AppDirectories directories, AppDownloadManager downloadManager, KioskActivityHost kiosk, NetworkManager manager, DevicePolicyHelper relutionDevicePolicyManager, RelutionRequestFactory requestFactory, DeviceStorageApi smartboardManager, ActionModel actionModel, AppDeployActionArguments arguments, Action.ActionCallback callback) {
    return new SmartboardDeployAppAction(context, coroutineManager, managedAppDao, directories, downloadManager, kiosk, manager, relutionDevicePolicyManager, requestFactory, smartboardManager, actionModel, arguments, callback);
  }

  /**
   * All ten providers are called left to right on every call, before the constructor runs. If one
   * of them throws, the later providers are not called and no action is built.
   */
  public SmartboardDeployAppAction get(ActionModel actionModel, AppDeployActionArguments arguments,
      Action.ActionCallback callback) {
    return newInstance(contextProvider.get(), coroutineManagerProvider.get(), managedAppDaoProvider.get(), directoriesProvider.get(), downloadManagerProvider.get(), kioskProvider.get(), networkManagerProvider.get(), relutionDevicePolicyManagerProvider.get(), requestFactoryProvider.get(), smartboardManagerProvider.get(), actionModel, arguments, callback);
  }
}
