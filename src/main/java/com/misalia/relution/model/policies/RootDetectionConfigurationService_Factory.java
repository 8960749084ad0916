/*
 * Dagger factory for RootDetectionConfigurationService. get resolves the session storage and
 * database providers on each call and hands them to newInstance, so each call yields a new
 * service. create only wraps the providers.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;

import app.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootDetectionConfigurationService_Factory implements Factory<RootDetectionConfigurationService> {
  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public RootDetectionConfigurationService_Factory(Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RootDetectionConfigurationService get() {
    // Order, session storage then database, must match the service constructor.
    return newInstance(sessionHolderProvider.get(), appDatabaseProvider.get());
  }

  public static RootDetectionConfigurationService_Factory create(
      Provider<SecurityStorage> sessionHolderProvider, Provider<AppDatabase> appDatabaseProvider) {
    return new RootDetectionConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider);
  }

  /**
   * Builds directly from resolved values, skipping the providers.
   */
  public static RootDetectionConfigurationService newInstance(SecurityStorage sessionHolder,
      AppDatabase appDatabase) {
    return new RootDetectionConfigurationService(sessionHolder, appDatabase);
  }
}
