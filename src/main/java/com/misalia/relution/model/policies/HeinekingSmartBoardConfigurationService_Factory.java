/*
 * Dagger factory that builds HeinekingSmartBoardConfigurationService from a security storage and
 * an app database. create wraps the two providers. Each get() call asks both providers again and
 * passes the results to newInstance, which calls the constructor directly.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;

import app.database.AppDatabase;

import dagger.internal.Factory;

import inject.Provider;

public final class HeinekingSmartBoardConfigurationService_Factory implements Factory {
  private final Provider sessionHolderProvider;

  private final Provider appDatabaseProvider;

  public HeinekingSmartBoardConfigurationService_Factory(Provider sessionHolderProvider,
      Provider appDatabaseProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public HeinekingSmartBoardConfigurationService get() {
    // The raw Provider types force casts here, so a provider that yields another type throws
    // ClassCastException.
    return newInstance((SecurityStorage) sessionHolderProvider.get(), (AppDatabase) appDatabaseProvider.get());
  }

  public static HeinekingSmartBoardConfigurationService_Factory create(
      Provider sessionHolderProvider, Provider appDatabaseProvider) {
    return new HeinekingSmartBoardConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider);
  }

  public static HeinekingSmartBoardConfigurationService newInstance(SecurityStorage securityStorage,
      AppDatabase appDatabase) {
    return new HeinekingSmartBoardConfigurationService(securityStorage, appDatabase);
  }
}
