/*
 * Dagger factory that builds a PasscodeConfigurationService from providers for session storage,
 * database and the device-admin service. Each get calls all three providers again and constructs a
 * new service, so no instance is cached here. newInstance builds one directly when the arguments
 * are already at hand.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;
import app.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasscodeConfigurationService_Factory implements Factory<PasscodeConfigurationService> {
  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<DeviceAdminConfigurationService> serviceProvider;

  public PasscodeConfigurationService_Factory(Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<DeviceAdminConfigurationService> serviceProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.serviceProvider = serviceProvider;
  }

  /**
   * The providers are passed in the constructor's order: session storage, database, then the
   * device-admin service.
   */
  @Override
  public PasscodeConfigurationService get() {
    return newInstance(sessionHolderProvider.get(), appDatabaseProvider.get(), serviceProvider.get());
  }

  /**
   * Only stores the providers; none of them is called until get.
   */
  public static PasscodeConfigurationService_Factory create(Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<DeviceAdminConfigurationService> serviceProvider) {
    return new PasscodeConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider, serviceProvider);
  }

  public static PasscodeConfigurationService newInstance(SecurityStorage session, AppDatabase database,
      DeviceAdminConfigurationService service) {
    return new PasscodeConfigurationService(session, database, service);
  }
}
