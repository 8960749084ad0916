/*
 * Builds WifiRestrictionsConfigurationService instances for Dagger from providers of the session
 * holder and the database. create wraps the two providers in a factory, get reads each provider
 * and constructs the service, and newInstance constructs it directly from plain values.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;
import app.database.AppDatabase;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WifiRestrictionsConfigurationService_Factory implements Factory<WifiRestrictionsConfigurationService> {
  // The providers are stored rather than their values, so each get() call reads the providers
  // anew.
  private final javax.inject.Provider<SecurityStorage> sessionHolderProvider;

  private final javax.inject.Provider<AppDatabase> appDatabaseProvider;

  public WifiRestrictionsConfigurationService_Factory(javax.inject.Provider<SecurityStorage> sessionHolderProvider,
      javax.inject.Provider<AppDatabase> appDatabaseProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  // Each call constructs a new service; nothing is cached between calls.
  @Override
  public WifiRestrictionsConfigurationService get() {
    return newInstance(sessionHolderProvider.get(), appDatabaseProvider.get());
  }

  public static WifiRestrictionsConfigurationService_Factory create(
      javax.inject.Provider<SecurityStorage> sessionHolderProvider,
      javax.inject.Provider<AppDatabase> appDatabaseProvider) {
    return new WifiRestrictionsConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider);
  }

  // Builds the service from plain values without going through providers.
  public static WifiRestrictionsConfigurationService newInstance(SecurityStorage sessionHolder,
      AppDatabase appDatabase) {
    return new WifiRestrictionsConfigurationService(sessionHolder, appDatabase);
  }
}
