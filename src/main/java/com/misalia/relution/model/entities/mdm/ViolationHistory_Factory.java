/*
 * Builds ViolationHistory instances from two providers. get resolves both providers on each call,
 * casts the results to AppDatabase and ViolationHistoryEntryEntityService, and hands them to
 * newInstance, which calls the constructor. create only wraps the two providers in a new factory,
 * so nothing is resolved until get runs.
 */
package com.misalia.relution.model.entities.mdm;

import app.database.AppDatabase;

import javax.inject.Provider;

import app.sync.ViolationHistoryEntryEntityService;

public final class ViolationHistory_Factory implements Provider {
  private final inject.Provider appDatabaseProvider;

  private final inject.Provider violationHistoryEntryEntityServiceProvider;

  public ViolationHistory_Factory(inject.Provider appDatabaseProvider,
      inject.Provider violationHistoryEntryEntityServiceProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.violationHistoryEntryEntityServiceProvider = violationHistoryEntryEntityServiceProvider;
  }

  @Override
  public ViolationHistory get() {
    // The casts throw ClassCastException if a provider yields an object of another type.
    return newInstance((AppDatabase) appDatabaseProvider.get(),
        (ViolationHistoryEntryEntityService) violationHistoryEntryEntityServiceProvider.get());
  }

  public static ViolationHistory_Factory create(inject.Provider appDatabaseProvider,
      inject.Provider violationHistoryEntryEntityServiceProvider) {
    return new ViolationHistory_Factory(appDatabaseProvider, violationHistoryEntryEntityServiceProvider);
  }

  public static ViolationHistory newInstance(AppDatabase appDatabase,
      ViolationHistoryEntryEntityService violationHistoryEntryEntityService) {
    return new ViolationHistory(appDatabase, violationHistoryEntryEntityService);
  }
}
