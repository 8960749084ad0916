/*
 * Builds SmartboardUpdateOSAction objects from an injected DeviceStorageApi and CoroutineScopes
 * plus the per-request ActionModel and callback. Unlike most of the action factories, it holds no
 * Context provider, because the action's constructor does not take one.
 */
package com.misalia.relution.model.actions;

import app.policy.CoroutineScopes;
import app.policy.DeviceStorageApi;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class SmartboardUpdateOSAction_Factory {
  private final Provider<DeviceStorageApi> smartboardManagerProvider;

  private final Provider<CoroutineScopes> coroutineManagerProvider;

  public SmartboardUpdateOSAction_Factory(Provider<DeviceStorageApi> smartboardManagerProvider,
      Provider<CoroutineScopes> coroutineManagerProvider) {
    this.smartboardManagerProvider = smartboardManagerProvider;
    this.coroutineManagerProvider = coroutineManagerProvider;
  }

  public static SmartboardUpdateOSAction_Factory create(
      Provider<DeviceStorageApi> smartboardManagerProvider,
      Provider<CoroutineScopes> coroutineManagerProvider) {
    return new SmartboardUpdateOSAction_Factory(smartboardManagerProvider, coroutineManagerProvider);
  }

  public static SmartboardUpdateOSAction newInstance(DeviceStorageApi smartboardManager,
      CoroutineScopes coroutineManager, ActionModel actionModel, Action.ActionCallback callback) {
    return new SmartboardUpdateOSAction(smartboardManager, coroutineManager, actionModel, callback);
  }

  /**
   * Both providers are queried on each call, so the action gets whatever the bindings hand out at
   * that moment. The action model and callback pass through unchanged.
   */
  public SmartboardUpdateOSAction get(ActionModel actionModel, Action.ActionCallback callback) {
    return newInstance(smartboardManagerProvider.get(), coroutineManagerProvider.get(), actionModel, callback);
  }
}
