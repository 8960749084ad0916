/*
 * Builds MigrateAction objects by combining three injected providers with per-request data. The
 * factory holds providers for the context, the credential store and the security storage. Each get
 * call asks every provider for a value, casts it to the expected type and passes it to the static
 * newInstance. The action model, arguments and callback go along with it, and newInstance calls
 * the constructor.
 */
package com.misalia.relution.model.actions;

import app.auth.CredentialsStore;
import app.auth.SecurityStorage;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class MigrateAction_Factory {
  private final Provider contextProvider;

  private final Provider credentialHolderProvider;

  private final Provider sessionHolderProvider;

  public MigrateAction_Factory(Provider contextProvider,
      Provider credentialHolderProvider,
      Provider sessionHolderProvider) {
    this.contextProvider = contextProvider;
    this.credentialHolderProvider = credentialHolderProvider;
    this.sessionHolderProvider = sessionHolderProvider;
  }

  public static MigrateAction_Factory create(Provider contextProvider,
      Provider credentialHolderProvider,
      Provider sessionHolderProvider) {
    return new MigrateAction_Factory(contextProvider, credentialHolderProvider, sessionHolderProvider);
  }

  public static MigrateAction newInstance(Context context,
      CredentialsStore credentialHolder, SecurityStorage sessionHolder,
      ActionModel actionModel, MigrateAction.Arguments arguments, Action.ActionCallback callback) {
    return new MigrateAction(context, credentialHolder, sessionHolder, actionModel, arguments, callback);
  }

  public MigrateAction get(ActionModel actionModel, MigrateAction.Arguments arguments,
      Action.ActionCallback callback) {
    // Provider values are fetched anew on every call, so whether two actions share a store
    // instance depends on how the providers are bound; the casts fail at this call if a binding
    // has the wrong type.
    return newInstance((Context) contextProvider.get(), (CredentialsStore) credentialHolderProvider.get(), (SecurityStorage) sessionHolderProvider.get(), actionModel, arguments, callback);
  }
}
