/*
 * Dagger Factory that builds GcmServiceConfigurationService from five dependency providers. The
 * providers are raw-typed, so get() casts each supplied value to the matching constructor
 * parameter type. A provider that yields another type fails with ClassCastException only when
 * get() is called, not when the factory is created. create() only stores the providers, and each
 * get() call asks every provider again and constructs a new service. The argument order is
 * security storage, database, Firebase messaging, network manager, push-token manager. newInstance
 * skips the providers and takes the dependencies directly.
 */
package com.misalia.relution.model.policies;

import app.policy.NetworkManager;
import app.policy.PushTokenManager;

import app.auth.SecurityStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.database.AppDatabase;

import com.google.firebase.messaging.FirebaseMessaging;

public final class GcmServiceConfigurationService_Factory implements Factory {
  /**
   * Supplies the SecurityStorage passed as the first constructor argument.
   */
  private final Provider sessionHolderProvider;

  private final Provider appDatabaseProvider;

  private final Provider firebaseMessagingProvider;

  private final Provider networkManagerProvider;

  private final Provider pushTokenManagerProvider;

  public GcmServiceConfigurationService_Factory(Provider sessionHolderProvider,
      Provider appDatabaseProvider,
      Provider firebaseMessagingProvider,
      Provider networkManagerProvider,
      Provider pushTokenManagerProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.firebaseMessagingProvider = firebaseMessagingProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.pushTokenManagerProvider = pushTokenManagerProvider;
  }

  @Override
  public GcmServiceConfigurationService get() {
    return newInstance((SecurityStorage) sessionHolderProvider.get(), (AppDatabase) appDatabaseProvider.get(), (FirebaseMessaging) firebaseMessagingProvider.get(), (NetworkManager) networkManagerProvider.get(), (PushTokenManager) pushTokenManagerProvider.get());
  }

  public static GcmServiceConfigurationService_Factory create(
      Provider sessionHolderProvider,
      Provider appDatabaseProvider,
      Provider firebaseMessagingProvider,
      Provider networkManagerProvider,
      Provider pushTokenManagerProvider) {
    return new GcmServiceConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider, firebaseMessagingProvider, networkManagerProvider, pushTokenManagerProvider);
  }

  public static GcmServiceConfigurationService newInstance(SecurityStorage sessionHolder,
      AppDatabase appDatabase, FirebaseMessaging firebaseMessaging,
      NetworkManager networkManager, PushTokenManager pushTokenManager) {
    return new GcmServiceConfigurationService(sessionHolder, appDatabase, firebaseMessaging, networkManager, pushTokenManager);
  }
}
