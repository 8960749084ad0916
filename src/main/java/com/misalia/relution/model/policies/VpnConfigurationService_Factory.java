/*
 * Builds VpnConfigurationService instances for dependency injection through Dagger's Factory
 * interface. Each get call asks both providers for their current values and constructs a new
 * service, so no instance is cached here. create wraps a pair of providers in a factory, and
 * newInstance builds a service directly from already resolved dependencies.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;
import app.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnConfigurationService_Factory implements Factory<VpnConfigurationService> {
  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public VpnConfigurationService_Factory(Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public VpnConfigurationService get() {
    // Providers are read in constructor order: session holder first, then database.
    return newInstance(sessionHolderProvider.get(), appDatabaseProvider.get());
  }

  public static VpnConfigurationService_Factory create(
      Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new VpnConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider);
  }

  public static VpnConfigurationService newInstance(SecurityStorage sessionHolder,
      AppDatabase appDatabase) {
    return new VpnConfigurationService(sessionHolder, appDatabase);
  }
}
