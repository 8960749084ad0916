/*
 * Creates EnrollAction instances. The context, event bus and network manager come from providers
 * on every get call, and the action model, arguments and callback come from the caller. The create
 * and newInstance helpers build the factory or an action without providers.
 */
package com.misalia.relution.model.actions;

import app.policy.NetworkManager;

import android.content.Context;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

import org.greenrobot.eventbus.EventBus;

public final class EnrollAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public EnrollAction_Factory(Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider) {
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  public static EnrollAction_Factory create(Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider) {
    return new EnrollAction_Factory(contextProvider, eventBusProvider, networkManagerProvider);
  }

  /**
   * Parameters follow the EnrollAction constructor order, with the network manager after the
   * callback.
   */
  public static EnrollAction newInstance(Context context, EventBus eventBus, ActionModel action,
      EnrollAction.Arguments arguments, Action.ActionCallback callback,
      NetworkManager networkManager) {
    return new EnrollAction(context, eventBus, action, arguments, callback, networkManager);
  }

  public EnrollAction get(ActionModel model, EnrollAction.Arguments arguments, Action.ActionCallback callback) {
    // Each call fetches values from all three providers, so two actions share an event bus only if
    // the provider returns the same one.
    return newInstance(contextProvider.get(), eventBusProvider.get(), model, arguments, callback, networkManagerProvider.get());
  }
}
