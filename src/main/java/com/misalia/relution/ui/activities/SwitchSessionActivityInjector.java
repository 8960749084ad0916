/*
 * Static setters for SwitchSessionActivity each assign one dependency to one field. The method
 * names follow the field names, not the types: KioskActivityHost goes to sessionTracker,
 * CredentialsProvider to permissionChecker, RelutionRequestFactory to accountRepository,
 * SecurityStorage to sessionStore and SecurityListener to loginController. The setters are
 * independent of each other and must run before the activity reads those fields.
 */
package com.misalia.relution.ui.activities;

import app.auth.CredentialsProvider;
import app.auth.CredentialsStore;
import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.action3.KioskActivityHost;
import app.policy.NetworkManager;

public abstract class SwitchSessionActivityInjector implements dagger.MembersInjector {
  public static void injectAccountStore(SwitchSessionActivity target, CredentialsStore field) {
    target.accountStore = field;
  }

  public static void injectEventBus(SwitchSessionActivity target, org.greenrobot.eventbus.EventBus field) {
    target.eventBus = field;
  }

  public static void injectSessionTracker(SwitchSessionActivity target, KioskActivityHost field) {
    target.sessionTracker = field;
  }

  public static void injectConnectivity(SwitchSessionActivity target, NetworkManager field) {
    target.connectivity = field;
  }

  public static void injectPermissionChecker(SwitchSessionActivity target, CredentialsProvider field) {
    target.permissionChecker = field;
  }

  public static void injectAccountRepository(SwitchSessionActivity target, RelutionRequestFactory field) {
    target.accountRepository = field;
  }

  public static void injectSessionStore(SwitchSessionActivity target, SecurityStorage field) {
    target.sessionStore = field;
  }

  public static void injectLoginController(SwitchSessionActivity target, SecurityListener field) {
    target.loginController = field;
  }
}
