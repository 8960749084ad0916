/*
 * Builds ShortcutRemoveAction objects from an injected Context plus the per-request ActionModel,
 * Arguments and callback. get reads the Context provider on each call and forwards everything to
 * newInstance, which calls the constructor.
 */
package com.misalia.relution.model.actions;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class ShortcutRemoveAction_Factory {
  private final Provider<Context> contextProvider;

  public ShortcutRemoveAction_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ShortcutRemoveAction_Factory create(Provider<Context> contextProvider) {
    return new ShortcutRemoveAction_Factory(contextProvider);
  }

  public static ShortcutRemoveAction newInstance(Context context, ActionModel actionModel,
      ShortcutRemoveAction.Arguments arguments, Action.ActionCallback callback) {
    return new ShortcutRemoveAction(context, actionModel, arguments, callback);
  }

  public ShortcutRemoveAction get(ActionModel actionModel, ShortcutRemoveAction.Arguments arguments,
      Action.ActionCallback callback) {
    // The Context is fetched on every call, so a provider that returns different instances gives
    // each action its own.
    return newInstance(contextProvider.get(), actionModel, arguments, callback);
  }
}
