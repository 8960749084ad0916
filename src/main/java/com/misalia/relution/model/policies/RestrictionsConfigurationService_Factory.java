/*
 * Dagger factory that builds a RestrictionsConfigurationService from four injected dependencies.
 * The constructor only stores the providers. get resolves each one at call time and passes the
 * results to newInstance, so every get call builds a new service. create wraps given providers in
 * a factory, while newInstance builds straight from values already resolved.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;

import app.database.AppDatabase;

import app.policy.DevicePolicyHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionsConfigurationService_Factory implements Factory<RestrictionsConfigurationService> {
  /**
   * Providers are held rather than resolved up front, so dependencies are fetched on each get.
   */
  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<DeviceAdminConfigurationService> serviceProvider;

  private final Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider;

  public RestrictionsConfigurationService_Factory(
      Provider<SecurityStorage> sessionHolderProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<DeviceAdminConfigurationService> serviceProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.serviceProvider = serviceProvider;
    this.relutionDevicePolicyManagerProvider = relutionDevicePolicyManagerProvider;
  }

  @Override
  public RestrictionsConfigurationService get() {
    // Argument order must match the service constructor: session storage, database, device admin
    // service, then policy helper.
    return newInstance(sessionHolderProvider.get(), appDatabaseProvider.get(), serviceProvider.get(), relutionDevicePolicyManagerProvider.get());
  }

  public static RestrictionsConfigurationService_Factory create(
      Provider<SecurityStorage> sessionHolderProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<DeviceAdminConfigurationService> serviceProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider) {
    return new RestrictionsConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider, serviceProvider, relutionDevicePolicyManagerProvider);
  }

  /**
   * Bypasses the providers, for callers that already hold the four dependencies.
   */
  public static RestrictionsConfigurationService newInstance(SecurityStorage sessionHolder,
      AppDatabase appDatabase, DeviceAdminConfigurationService service,
      DevicePolicyHelper relutionDevicePolicyManager) {
    return new RestrictionsConfigurationService(sessionHolder, appDatabase, service, relutionDevicePolicyManager);
  }
}
