package com.misalia.relution.model.actions;

import android.content.Context;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class HeinekingmediaUpdateOsAction_Factory {
  private final Provider<Context> contextProvider;

  public HeinekingmediaUpdateOsAction_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static HeinekingmediaUpdateOsAction_Factory create(Provider<Context> contextProvider) {
    return new HeinekingmediaUpdateOsAction_Factory(contextProvider);
  }

  public static HeinekingmediaUpdateOsAction newInstance(Context context, ActionModel action, UpdateOsAction.Arguments arguments, Action.ActionCallback result) {
    return new HeinekingmediaUpdateOsAction(context, action, arguments, result);
  }

  public HeinekingmediaUpdateOsAction get(ActionModel action, UpdateOsAction.Arguments arguments, Action.ActionCallback result) {
    return newInstance(contextProvider.get(), action, arguments, result);
  }
}
