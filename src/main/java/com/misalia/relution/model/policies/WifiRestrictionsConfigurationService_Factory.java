package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;
import app.database.AppDatabase;

import b3.e_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WifiRestrictionsConfigurationService_Factory implements e_2<WifiRestrictionsConfigurationService> {
  private final c3.a_2<SecurityStorage> sessionHolderProvider;

  private final c3.a_2<AppDatabase> appDatabaseProvider;

  public WifiRestrictionsConfigurationService_Factory(c3.a_2<SecurityStorage> sessionHolderProvider,
      c3.a_2<AppDatabase> appDatabaseProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public WifiRestrictionsConfigurationService get() {
    // The providers are resolved on each call, not cached in the factory.
    return newInstance(sessionHolderProvider.get(), appDatabaseProvider.get());
  }

  public static WifiRestrictionsConfigurationService_Factory create(
      c3.a_2<SecurityStorage> sessionHolderProvider,
      c3.a_2<AppDatabase> appDatabaseProvider) {
    return new WifiRestrictionsConfigurationService_Factory(sessionHolderProvider, appDatabaseProvider);
  }

  public static WifiRestrictionsConfigurationService newInstance(SecurityStorage sessionHolder,
      AppDatabase appDatabase) {
    return new WifiRestrictionsConfigurationService(sessionHolder, appDatabase);
  }
}
