/*
 * Produces RebootAction instances from a parent model, arguments and callback given per call, plus
 * a Context and a DevicePolicyHelper supplied by providers. create() wraps the providers, get()
 * resolves them, and newInstance() passes everything to the constructor.
 */
package com.misalia.relution.model.actions;

import app.policy.DevicePolicyHelper;

import android.content.Context;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

@SuppressWarnings("all")
public final class RebootAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider;

  public RebootAction_Factory(Provider<Context> contextProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider) {
    this.contextProvider = contextProvider;
    this.relutionDevicePolicyManagerProvider = relutionDevicePolicyManagerProvider;
  }

  public static RebootAction_Factory create(Provider<Context> contextProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider) {
    return new RebootAction_Factory(contextProvider, relutionDevicePolicyManagerProvider);
  }

  public static RebootAction newInstance(Context context, DevicePolicyHelper devicePolicyHelper,
      ActionModel parent, RebootAction.Arguments args, Action.ActionCallback callback) {
    return new RebootAction(context, devicePolicyHelper, parent, args, callback);
  }

  /**
   * Each call asks both providers for a value; the helper goes second in the argument list, after
   * the context, matching the constructor.
   */
  public RebootAction get(ActionModel parent, RebootAction.Arguments args, Action.ActionCallback callback) {
    return newInstance(contextProvider.get(), relutionDevicePolicyManagerProvider.get(), parent, args, callback);
  }
}
