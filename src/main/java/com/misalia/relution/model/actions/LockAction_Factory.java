/*
 * Builds LockAction objects. get pulls a Context from the stored provider on each call and passes
 * it, with the action model and callback, to the constructor via newInstance.
 */
package com.misalia.relution.model.actions;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class LockAction_Factory {
  private final Provider contextProvider;

  public LockAction_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static LockAction_Factory create(Provider contextProvider) {
    return new LockAction_Factory(contextProvider);
  }

  public static LockAction newInstance(Context context, ActionModel actionModel,
      Action.ActionCallback callback) {
    return new LockAction(context, actionModel, callback);
  }

  public LockAction get(ActionModel actionModel, Action.ActionCallback callback) {
    // The raw Provider result is cast to Context here, so a mismatched binding fails at this call.
    return newInstance((Context) contextProvider.get(), actionModel, callback);
  }
}
