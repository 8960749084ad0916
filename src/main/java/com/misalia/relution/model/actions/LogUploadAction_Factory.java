/*
 * Builds LogUploadAction objects from three injected providers plus per-request data. The context,
 * security storage and crash reporter providers are stored at construction. get resolves each one
 * and casts the raw result to its type. It then hands everything, together with the action model,
 * parsed arguments and callback, to the static newInstance.
 */
package com.misalia.relution.model.actions;

import app.policy.CrashReporter;

import app.auth.SecurityStorage;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class LogUploadAction_Factory {
  private final Provider contextProvider;

  private final Provider sessionHolderProvider;

  private final Provider loggingManagerProvider;

  public LogUploadAction_Factory(Provider contextProvider,
      Provider sessionHolderProvider,
      Provider loggingManagerProvider) {
    this.contextProvider = contextProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.loggingManagerProvider = loggingManagerProvider;
  }

  public static LogUploadAction_Factory create(Provider contextProvider,
      Provider sessionHolderProvider,
      Provider loggingManagerProvider) {
    return new LogUploadAction_Factory(contextProvider, sessionHolderProvider, loggingManagerProvider);
  }

  public static LogUploadAction newInstance(Context context,
      SecurityStorage sessionHolder, CrashReporter loggingManager, ActionModel actionModel,
      LogUploadAction.Arguments args, Action.ActionCallback callback) {
    return new LogUploadAction(context, sessionHolder, loggingManager, actionModel, args, callback);
  }

  public LogUploadAction get(ActionModel actionModel, LogUploadAction.Arguments args, Action.ActionCallback callback) {
    // The providers are raw, so these casts go unchecked at compile time; a provider bound to the
    // wrong type fails here with a ClassCastException.
    return newInstance((Context) contextProvider.get(), (SecurityStorage) sessionHolderProvider.get(), (CrashReporter) loggingManagerProvider.get(), actionModel, args, callback);
  }
}
