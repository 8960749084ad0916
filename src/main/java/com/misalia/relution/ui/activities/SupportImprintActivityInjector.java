/*
 * Static setters store injected dependencies into SupportImprintActivity fields: SecurityStorage
 * goes to preferenceStore and SettingsStore to clientHelper, despite the differing names.
 */
package com.misalia.relution.ui.activities;

import app.auth.SecurityStorage;
import app.policy.SettingsStore;

public abstract class SupportImprintActivityInjector implements dagger.MembersInjector {
  public static void injectSecurityStorage(SupportImprintActivity target, SecurityStorage field) {
    target.preferenceStore = field;
  }

  public static void injectSettingsStore(SupportImprintActivity target, SettingsStore field) {
    target.clientHelper = field;
  }
}
