/*
 * Creates PolicyChangeAction objects by combining a parent model and callback given by the caller
 * with a DeviceManager and a NetworkManager obtained from providers. The static create() wraps the
 * two providers, and get() resolves them and delegates to newInstance(), which calls the
 * constructor directly.
 */
package com.misalia.relution.model.actions;

import app.policy.DeviceManager;
import app.policy.NetworkManager;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

@SuppressWarnings("all")
public final class PolicyChangeAction_Factory {
  private final Provider<DeviceManager> policyManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public PolicyChangeAction_Factory(Provider<DeviceManager> policyManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.policyManagerProvider = policyManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  public static PolicyChangeAction_Factory create(Provider<DeviceManager> policyManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    return new PolicyChangeAction_Factory(policyManagerProvider, networkManagerProvider);
  }

  public static PolicyChangeAction newInstance(DeviceManager policyManager, ActionModel parent,
      Action.ActionCallback listener, NetworkManager networkManager) {
    return new PolicyChangeAction(policyManager, parent, listener, networkManager);
  }

  /**
   * No arguments object is taken because the action builds its own empty arguments; each call asks
   * both providers again.
   */
  public PolicyChangeAction get(ActionModel parent, Action.ActionCallback listener) {
    return newInstance(policyManagerProvider.get(), parent, listener, networkManagerProvider.get());
  }
}
