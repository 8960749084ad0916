/*
 * Creates DeviceAdminConfigurationService instances from a session holder provider and a database
 * provider, resolved anew on each get().
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;

import app.database.AppDatabase;

import dagger.internal.Factory;

import inject.Provider;

public final class DeviceAdminConfigurationService_Factory implements Factory {
  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DeviceAdminConfigurationService_Factory(
      Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DeviceAdminConfigurationService get() {
    // Each call fetches both dependencies and builds a new service.
    return newInstance(sessionHolderProvider.get(), appDatabaseProvider.get());
  }

  public static DeviceAdminConfigurationService_Factory create(
      Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DeviceAdminConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider);
  }

  /**
   * Builds a service directly from already resolved values.
   */
  public static DeviceAdminConfigurationService newInstance(SecurityStorage sessionHolder,
      AppDatabase appDatabase) {
    return new DeviceAdminConfigurationService(sessionHolder, appDatabase);
  }
}
