/*
 * Builds SmartboardUnlockAction objects from an injected Context, DeviceStorageApi and
 * CoroutineScopes plus the per-request ActionModel and callback; no arguments object is involved.
 */
package com.misalia.relution.model.actions;

import app.policy.CoroutineScopes;
import app.policy.DeviceStorageApi;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class SmartboardUnlockAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceStorageApi> smartboardManagerProvider;

  private final Provider<CoroutineScopes> coroutineManagerProvider;

  public SmartboardUnlockAction_Factory(Provider<Context> contextProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider,
      Provider<CoroutineScopes> coroutineManagerProvider) {
    this.contextProvider = contextProvider;
    this.smartboardManagerProvider = smartboardManagerProvider;
    this.coroutineManagerProvider = coroutineManagerProvider;
  }

  public static SmartboardUnlockAction_Factory create(Provider<Context> contextProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider,
      Provider<CoroutineScopes> coroutineManagerProvider) {
    return new SmartboardUnlockAction_Factory(contextProvider, smartboardManagerProvider, coroutineManagerProvider);
  }

  /**
   * The constructor takes actionModel between the DeviceStorageApi and the CoroutineScopes, not
   * after all the injected values, and this method keeps that order. Any change to the
   * constructor's parameter order has to be repeated here.
   */
  public static SmartboardUnlockAction newInstance(Context context,
      DeviceStorageApi smartboardManager, ActionModel actionModel,
      CoroutineScopes coroutineManager, Action.ActionCallback callback) {
    return new SmartboardUnlockAction(context, smartboardManager, actionModel, coroutineManager, callback);
  }

  /**
   * The provider values are fetched in field order, with actionModel placed between them so the
   * sequence matches newInstance.
   */
  public SmartboardUnlockAction get(ActionModel actionModel, Action.ActionCallback callback) {
    return newInstance(contextProvider.get(), smartboardManagerProvider.get(), actionModel, coroutineManagerProvider.get(), callback);
  }
}
