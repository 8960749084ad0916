package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;
import app.database.AppDatabase;

import b3.e_2;

import c3.a_2;

/**
 * Builds one EShareConfigurationService from two providers.
 */
public final class EShareConfigurationService_Factory implements e_2 {
    private final a_2 sessionHolderProvider;
    private final a_2 appDatabaseProvider;

    public EShareConfigurationService_Factory(a_2 provider, a_2 provider2) {
        this.sessionHolderProvider = provider;
        this.appDatabaseProvider = provider2;
    }

    @Override
    public EShareConfigurationService get() {
        return newInstance((SecurityStorage) this.sessionHolderProvider.get(), (AppDatabase) this.appDatabaseProvider.get());
    }

    public static EShareConfigurationService_Factory create(a_2 provider, a_2 provider2) {
        return new EShareConfigurationService_Factory(provider, provider2);
    }

    /**
     * Lets the service be created directly, without going through the providers.
     */
    public static EShareConfigurationService newInstance(SecurityStorage securityStorage, AppDatabase appDatabase) {
        return new EShareConfigurationService(securityStorage, appDatabase);
    }
}
