/*
 * Dagger factory for SafeModeConfigurationService. get resolves the session storage and database
 * providers on each call and passes them to newInstance, so each call builds a new service. create
 * only wraps the providers.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;

import app.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SafeModeConfigurationService_Factory implements Factory<SafeModeConfigurationService> {
  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public SafeModeConfigurationService_Factory(Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SafeModeConfigurationService get() {
    // Order, session storage then database, must match the service constructor.
    return newInstance(sessionHolderProvider.get(), appDatabaseProvider.get());
  }

  public static SafeModeConfigurationService_Factory create(
      Provider<SecurityStorage> sessionHolderProvider, Provider<AppDatabase> appDatabaseProvider) {
    return new SafeModeConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider);
  }

  /**
   * Builds directly from values already resolved, bypassing the providers.
   */
  public static SafeModeConfigurationService newInstance(SecurityStorage sessionHolder,
      AppDatabase appDatabase) {
    return new SafeModeConfigurationService(sessionHolder, appDatabase);
  }
}
