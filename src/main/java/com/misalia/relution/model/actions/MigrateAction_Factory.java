package com.misalia.relution.model.actions;

import app.auth.CredentialsStore;
import app.auth.SecurityStorage;

import android.content.Context;

import c3.a_2;

import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Builds MigrateAction instances with context, credential holder and session holder taken from the
 * providers.
 */
public final class MigrateAction_Factory {
  private final a_2 contextProvider;

  private final a_2 credentialHolderProvider;

  private final a_2 sessionHolderProvider;

  public MigrateAction_Factory(a_2 contextProvider,
      a_2 credentialHolderProvider,
      a_2 sessionHolderProvider) {
    this.contextProvider = contextProvider;
    this.credentialHolderProvider = credentialHolderProvider;
    this.sessionHolderProvider = sessionHolderProvider;
  }

  public static MigrateAction_Factory create(a_2 contextProvider,
      a_2 credentialHolderProvider,
      a_2 sessionHolderProvider) {
    return new MigrateAction_Factory(contextProvider, credentialHolderProvider, sessionHolderProvider);
  }

  /**
   * Static entry point that takes every dependency directly instead of from the providers.
   */
  public static MigrateAction newInstance(Context context,
      CredentialsStore credentialHolder, SecurityStorage sessionHolder,
      ActionModel actionModel, MigrateAction.Arguments arguments, Action.ActionCallback callback) {
    return new MigrateAction(context, credentialHolder, sessionHolder, actionModel, arguments, callback);
  }

  /**
   * Pulls each dependency from its provider again on every call and casts it to the constructor's
   * type.
   */
  public MigrateAction get(ActionModel actionModel, MigrateAction.Arguments arguments,
      Action.ActionCallback callback) {
    return newInstance((Context) contextProvider.get(), (CredentialsStore) credentialHolderProvider.get(), (SecurityStorage) sessionHolderProvider.get(), actionModel, arguments, callback);
  }
}
