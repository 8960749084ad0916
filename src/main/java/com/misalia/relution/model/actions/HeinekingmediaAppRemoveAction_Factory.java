/*
 * Creates the silent-remove action from context, event bus, device policy helper and app installer
 * providers, each fetched anew on every get call, plus the caller's action model, arguments and
 * callback. The create and newInstance helpers skip the provider step.
 */
package com.misalia.relution.model.actions;

import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import android.content.Context;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

import org.greenrobot.eventbus.EventBus;

public final class HeinekingmediaAppRemoveAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  /**
   * Supplies a DevicePolicyHelper, which is passed to the action as devicePolicyManager.
   */
  private final Provider<DevicePolicyHelper> devicePolicyManagerProvider;

  private final Provider<AppInstaller> packageInstallerProvider;

  /**
   * Keeps the providers uncalled; they are only called from get.
   */
  public HeinekingmediaAppRemoveAction_Factory(Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<DevicePolicyHelper> devicePolicyManagerProvider,
      Provider<AppInstaller> packageInstallerProvider) {
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.devicePolicyManagerProvider = devicePolicyManagerProvider;
    this.packageInstallerProvider = packageInstallerProvider;
  }

  public static HeinekingmediaAppRemoveAction_Factory create(Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<DevicePolicyHelper> devicePolicyManagerProvider,
      Provider<AppInstaller> packageInstallerProvider) {
    return new HeinekingmediaAppRemoveAction_Factory(contextProvider, eventBusProvider, devicePolicyManagerProvider, packageInstallerProvider);
  }

  /**
   * Arguments follow the action constructor order, which puts the event bus right after the
   * context.
   */
  public static HeinekingmediaAppRemoveAction newInstance(Context context, EventBus eventBus,
      DevicePolicyHelper devicePolicyManager, AppInstaller packageInstaller, ActionModel action,
      AppRemoveActionBase.Arguments arguments, Action.ActionCallback callback) {
    return new HeinekingmediaAppRemoveAction(context, eventBus, devicePolicyManager, packageInstaller, action, arguments, callback);
  }

  public HeinekingmediaAppRemoveAction get(ActionModel model, AppRemoveActionBase.Arguments arguments,
      Action.ActionCallback callback) {
    // Each call draws one value from every provider, so whether separate actions share those
    // objects depends on the providers.
    return newInstance(contextProvider.get(), eventBusProvider.get(), devicePolicyManagerProvider.get(), packageInstallerProvider.get(), model, arguments, callback);
  }
}
