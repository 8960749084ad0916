/*
 * Builds SmartboardRemoveAppAction objects from an injected Context, CoroutineScopes,
 * DevicePolicyHelper and DeviceStorageApi, together with the ActionModel, the callback and
 * arguments typed as AppRemoveActionBase.Arguments. Because the arguments use the base class's
 * type, any AppRemoveActionBase.Arguments instance can feed this action. create captures the
 * providers, and get resolves them for each request and passes everything through newInstance to
 * the constructor.
 */
package com.misalia.relution.model.actions;

import app.policy.CoroutineScopes;
import app.policy.DeviceStorageApi;
import app.policy.DevicePolicyHelper;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class SmartboardRemoveAppAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScopes> coroutineManagerProvider;

  private final Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider;

  private final Provider<DeviceStorageApi> smartboardManagerProvider;

  /**
   * Holds the providers only and resolves nothing, so a provider that fails does so at the first
   * get call rather than here.
   */
  public SmartboardRemoveAppAction_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScopes> coroutineManagerProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    this.contextProvider = contextProvider;
    this.coroutineManagerProvider = coroutineManagerProvider;
    this.relutionDevicePolicyManagerProvider = relutionDevicePolicyManagerProvider;
    this.smartboardManagerProvider = smartboardManagerProvider;
  }

  public static SmartboardRemoveAppAction_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScopes> coroutineManagerProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    return new SmartboardRemoveAppAction_Factory(contextProvider, coroutineManagerProvider, relutionDevicePolicyManagerProvider, smartboardManagerProvider);
  }

  public static SmartboardRemoveAppAction newInstance(Context context,
      CoroutineScopes coroutineManager, DevicePolicyHelper relutionDevicePolicyManager,
      DeviceStorageApi smartboardManager, ActionModel actionModel, AppRemoveActionBase.Arguments arguments,
      Action.ActionCallback callback) {
    return new SmartboardRemoveAppAction(context, coroutineManager, relutionDevicePolicyManager, smartboardManager, actionModel, arguments, callback);
  }

  /**
   * Each call invokes all four providers left to right before constructing. If one throws, the
   * later providers are not called and no action is created. The request values are forwarded as
   * given.
   */
  public SmartboardRemoveAppAction get(ActionModel actionModel, AppRemoveActionBase.Arguments arguments,
      Action.ActionCallback callback) {
    return newInstance(contextProvider.get(), coroutineManagerProvider.get(), relutionDevicePolicyManagerProvider.get(), smartboardManagerProvider.get(), actionModel, arguments, callback);
  }
}
