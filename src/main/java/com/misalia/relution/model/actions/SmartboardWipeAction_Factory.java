/*
 * Builds SmartboardWipeAction objects from an injected Context and DeviceStorageApi plus the
 * per-request ActionModel and callback. It has the same shape as the lock factory: two providers
 * and no arguments object.
 */
package com.misalia.relution.model.actions;

import app.policy.DeviceStorageApi;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class SmartboardWipeAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceStorageApi> smartboardManagerProvider;

  public SmartboardWipeAction_Factory(Provider<Context> contextProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    this.contextProvider = contextProvider;
    this.smartboardManagerProvider = smartboardManagerProvider;
  }

  public static SmartboardWipeAction_Factory create(Provider<Context> contextProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    return new SmartboardWipeAction_Factory(contextProvider, smartboardManagerProvider);
  }

  public static SmartboardWipeAction newInstance(Context context,
      DeviceStorageApi smartboardManager, ActionModel actionModel, Action.ActionCallback callback) {
    return new SmartboardWipeAction(context, smartboardManager, actionModel, callback);
  }

  /**
   * Each call resolves the Context and the DeviceStorageApi anew and passes them, with the request
   * values, through newInstance to the constructor; the factory caches nothing.
   */
  public SmartboardWipeAction get(ActionModel actionModel, Action.ActionCallback callback) {
    return newInstance(contextProvider.get(), smartboardManagerProvider.get(), actionModel, callback);
  }
}
