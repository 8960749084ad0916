/*
 * Builds SmartboardRebootAction objects from four injected values (a Context, CoroutineScopes,
 * SharedPreferences and a DeviceStorageApi) plus the per-request ActionModel, arguments and
 * callback. The arguments have the type RebootAction.Arguments, so a request parsed for the plain
 * reboot action can be handed to this variant unchanged.
 */
package com.misalia.relution.model.actions;

import app.policy.CoroutineScopes;
import app.policy.DeviceStorageApi;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class SmartboardRebootAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScopes> coroutineManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DeviceStorageApi> smartboardManagerProvider;

  /**
   * Keeps the providers uncalled; the SharedPreferences instance, like the other values, is
   * fetched only when get builds an action.
   */
  public SmartboardRebootAction_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScopes> coroutineManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    this.contextProvider = contextProvider;
    this.coroutineManagerProvider = coroutineManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.smartboardManagerProvider = smartboardManagerProvider;
  }

  public static SmartboardRebootAction_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScopes> coroutineManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    return new SmartboardRebootAction_Factory(contextProvider, coroutineManagerProvider, sharedPreferencesProvider, smartboardManagerProvider);
  }

  public static SmartboardRebootAction newInstance(Context context,
      CoroutineScopes coroutineManager, SharedPreferences sharedPreferences,
      DeviceStorageApi smartboardManager, ActionModel actionModel, RebootAction.Arguments arguments, Action.ActionCallback callback) {
    return new SmartboardRebootAction(context, coroutineManager, sharedPreferences, smartboardManager, actionModel, arguments, callback);
  }

  /**
   * Draws one value from each provider per call, in the order Context, CoroutineScopes,
   * SharedPreferences, DeviceStorageApi, then appends the request values. newInstance forwards
   * them to the constructor in that same order.
   */
  public SmartboardRebootAction get(ActionModel actionModel, RebootAction.Arguments arguments,
      Action.ActionCallback callback) {
    return newInstance(contextProvider.get(), coroutineManagerProvider.get(), sharedPreferencesProvider.get(), smartboardManagerProvider.get(), actionModel, arguments, callback);
  }
}
