package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;
import app.database.AppDatabase;

import inject.InstanceFactory;

import provider.InstanceProvider;

/**
 * Builds a new service per get call; each dependency is fetched from its provider at that moment.
 */
public final class PasscodeConfigurationService_Factory implements InstanceFactory<PasscodeConfigurationService> {
  private final InstanceProvider<SecurityStorage> sessionHolderProvider;

  private final InstanceProvider<AppDatabase> appDatabaseProvider;

  private final InstanceProvider<DeviceAdminConfigurationService> serviceProvider;

  public PasscodeConfigurationService_Factory(InstanceProvider<SecurityStorage> sessionHolderProvider,
      InstanceProvider<AppDatabase> appDatabaseProvider, InstanceProvider<DeviceAdminConfigurationService> serviceProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PasscodeConfigurationService get() {
    // No caching here, so each call yields a separate instance.
    return newInstance(sessionHolderProvider.get(), appDatabaseProvider.get(), serviceProvider.get());
  }

  public static PasscodeConfigurationService_Factory create(InstanceProvider<SecurityStorage> sessionHolderProvider,
      InstanceProvider<AppDatabase> appDatabaseProvider, InstanceProvider<DeviceAdminConfigurationService> serviceProvider) {
    return new PasscodeConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider, serviceProvider);
  }

  public static PasscodeConfigurationService newInstance(SecurityStorage session, AppDatabase database,
      DeviceAdminConfigurationService service) {
    return new PasscodeConfigurationService(session, database, service);
  }
}
