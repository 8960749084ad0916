package com.misalia.relution.model.actions;

import android.content.Context;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class HeinekingmediaRebootAction_Factory {
  private final Provider<Context> contextProvider;

  public HeinekingmediaRebootAction_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static HeinekingmediaRebootAction_Factory create(Provider<Context> contextProvider) {
    return new HeinekingmediaRebootAction_Factory(contextProvider);
  }

  public static HeinekingmediaRebootAction newInstance(Context context, ActionModel action, RebootAction.Arguments arguments, Action.ActionCallback result) {
    return new HeinekingmediaRebootAction(context, action, arguments, result);
  }

  public HeinekingmediaRebootAction get(ActionModel action, RebootAction.Arguments arguments, Action.ActionCallback result) {
    return newInstance(contextProvider.get(), action, arguments, result);
  }
}
