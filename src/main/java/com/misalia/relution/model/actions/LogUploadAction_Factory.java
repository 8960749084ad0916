package com.misalia.relution.model.actions;

import app.policy.CrashReporter;

import app.auth.SecurityStorage;

import android.content.Context;

import c3.a_2;

import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Builds LogUploadAction instances. Context, session holder and logging manager come from the
 * providers; the model, arguments and callback are supplied per call.
 */
public final class LogUploadAction_Factory {
  private final a_2 contextProvider;

  private final a_2 sessionHolderProvider;

  private final a_2 loggingManagerProvider;

  public LogUploadAction_Factory(a_2 contextProvider,
      a_2 sessionHolderProvider,
      a_2 loggingManagerProvider) {
    this.contextProvider = contextProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.loggingManagerProvider = loggingManagerProvider;
  }

  public static LogUploadAction_Factory create(a_2 contextProvider,
      a_2 sessionHolderProvider,
      a_2 loggingManagerProvider) {
    return new LogUploadAction_Factory(contextProvider, sessionHolderProvider, loggingManagerProvider);
  }

  /**
   * Static entry point that passes every dependency in explicitly, bypassing the providers.
   */
  public static LogUploadAction newInstance(Context context,
      SecurityStorage sessionHolder, CrashReporter loggingManager, ActionModel actionModel,
      LogUploadAction.Arguments args, Action.ActionCallback callback) {
    return new LogUploadAction(context, sessionHolder, loggingManager, actionModel, args, callback);
  }

  /**
   * Each call pulls all three dependencies from their providers again and casts them to the types
   * the constructor expects.
   */
  public LogUploadAction get(ActionModel actionModel, LogUploadAction.Arguments args, Action.ActionCallback callback) {
    return newInstance((Context) contextProvider.get(), (SecurityStorage) sessionHolderProvider.get(), (CrashReporter) loggingManagerProvider.get(), actionModel, args, callback);
  }
}
