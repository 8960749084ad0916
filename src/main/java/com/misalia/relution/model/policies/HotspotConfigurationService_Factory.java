/*
 * Dagger factory for HotspotConfigurationService, holding five providers: context, security
 * storage, app database, coroutine scopes and device storage. create stores them. get() resolves
 * all five on each call and hands them to newInstance, which forwards them to the constructor in
 * that same order.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;

import app.database.AppDatabase;

import app.policy.CoroutineScopes;

import app.policy.DeviceStorageApi;

import android.content.Context;

import dagger.internal.Factory;

import inject.Provider;

public final class HotspotConfigurationService_Factory implements Factory {
  private final Provider contextProvider;

  private final Provider sessionHolderProvider;

  private final Provider appDatabaseProvider;

  private final Provider coroutineManagerProvider;

  /**
   * get() casts what this provider yields to DeviceStorageApi, the fifth constructor argument,
   * just as coroutineManagerProvider is cast to CoroutineScopes.
   */
  private final Provider smartboardManagerProvider;

  public HotspotConfigurationService_Factory(Provider contextProvider,
      Provider sessionHolderProvider, Provider appDatabaseProvider,
      Provider coroutineManagerProvider, Provider smartboardManagerProvider) {
    this.contextProvider = contextProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.coroutineManagerProvider = coroutineManagerProvider;
    this.smartboardManagerProvider = smartboardManagerProvider;
  }

  @Override
  public HotspotConfigurationService get() {
    // The argument order must match newInstance's parameters. Because the Provider types are raw,
    // a mismatch shows up only as a ClassCastException when get() runs.
    return newInstance((Context) contextProvider.get(), (SecurityStorage) sessionHolderProvider.get(), (AppDatabase) appDatabaseProvider.get(), (CoroutineScopes) coroutineManagerProvider.get(), (DeviceStorageApi) smartboardManagerProvider.get());
  }

  public static HotspotConfigurationService_Factory create(Provider contextProvider,
      Provider sessionHolderProvider, Provider appDatabaseProvider,
      Provider coroutineManagerProvider, Provider smartboardManagerProvider) {
    return new HotspotConfigurationService_Factory(contextProvider, sessionHolderProvider, appDatabaseProvider, coroutineManagerProvider, smartboardManagerProvider);
  }

  public static HotspotConfigurationService newInstance(Context context,
      SecurityStorage securityStorage, AppDatabase appDatabase, CoroutineScopes coroutineScopes,
      DeviceStorageApi deviceStorageApi) {
    return new HotspotConfigurationService(context, securityStorage, appDatabase, coroutineScopes, deviceStorageApi);
  }
}
