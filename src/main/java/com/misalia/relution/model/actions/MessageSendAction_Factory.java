/*
 * Builds MessageSendAction objects. get takes a fresh Context from the provider on each call and
 * forwards it, with the action model, parsed arguments and callback, to newInstance.
 */
package com.misalia.relution.model.actions;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class MessageSendAction_Factory {
  private final Provider contextProvider;

  public MessageSendAction_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MessageSendAction_Factory create(Provider contextProvider) {
    return new MessageSendAction_Factory(contextProvider);
  }

  public static MessageSendAction newInstance(Context context, ActionModel actionModel,
      MessageSendAction.Arguments arguments, Action.ActionCallback callback) {
    return new MessageSendAction(context, actionModel, arguments, callback);
  }

  public MessageSendAction get(ActionModel actionModel, MessageSendAction.Arguments arguments,
      Action.ActionCallback callback) {
    // The raw provider value is cast to Context, so a wrongly bound provider fails here rather
    // than at injection.
    return newInstance((Context) contextProvider.get(), actionModel, arguments, callback);
  }
}
