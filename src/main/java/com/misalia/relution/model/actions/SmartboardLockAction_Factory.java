/*
 * Builds SmartboardLockAction objects from an injected Context and DeviceStorageApi plus the
 * per-request ActionModel and callback. get takes no arguments object, because the lock action's
 * constructor accepts none.
 */
package com.misalia.relution.model.actions;

import app.policy.DeviceStorageApi;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class SmartboardLockAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceStorageApi> smartboardManagerProvider;

  public SmartboardLockAction_Factory(Provider<Context> contextProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    this.contextProvider = contextProvider;
    this.smartboardManagerProvider = smartboardManagerProvider;
  }

  public static SmartboardLockAction_Factory create(Provider<Context> contextProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    return new SmartboardLockAction_Factory(contextProvider, smartboardManagerProvider);
  }

  public static SmartboardLockAction newInstance(Context context,
      DeviceStorageApi smartboardManager, ActionModel actionModel, Action.ActionCallback callback) {
    return new SmartboardLockAction(context, smartboardManager, actionModel, callback);
  }

  /**
   * Both providers are queried on each call, Context first and DeviceStorageApi second, matching
   * the first two constructor parameters.
   */
  public SmartboardLockAction get(ActionModel actionModel, Action.ActionCallback callback) {
    return newInstance(contextProvider.get(), smartboardManagerProvider.get(), actionModel, callback);
  }
}
