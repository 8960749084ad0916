/*
 * Builds PlayStoreDeployAction instances by pairing values given per call (parent model,
 * arguments, callback) with a Context and a NetworkManager drawn from injected providers. Callers
 * either hold a factory made by create() and call get(), or pass every dependency straight to the
 * static newInstance().
 */
package com.misalia.relution.model.actions;

import app.policy.NetworkManager;

import android.content.Context;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

@SuppressWarnings("all")
public final class PlayStoreDeployAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public PlayStoreDeployAction_Factory(Provider<Context> contextProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.contextProvider = contextProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  public static PlayStoreDeployAction_Factory create(Provider<Context> contextProvider,
      Provider<NetworkManager> networkManagerProvider) {
    return new PlayStoreDeployAction_Factory(contextProvider, networkManagerProvider);
  }

  public static PlayStoreDeployAction newInstance(Context context, ActionModel parent,
      PlayStoreDeployAction.Arguments args, Action.ActionCallback listener, NetworkManager networkManager) {
    return new PlayStoreDeployAction(context, parent, args, listener, networkManager);
  }

  /**
   * Reads both providers on every call, so each action gets whatever they return at that moment;
   * newInstance keeps the constructor's argument order, with the context first and the network
   * manager last.
   */
  public PlayStoreDeployAction get(ActionModel parent, PlayStoreDeployAction.Arguments args,
      Action.ActionCallback listener) {
    return newInstance(contextProvider.get(), parent, args, listener, networkManagerProvider.get());
  }
}
