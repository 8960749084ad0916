/*
 * Dagger factory for EShareConfigurationService. create stores two providers, and each get() call
 * takes a SecurityStorage and an AppDatabase from them and builds a new service through
 * newInstance, so every call returns a new instance.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;
import app.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EShareConfigurationService_Factory implements Factory {
    private final Provider sessionHolderProvider;
    private final Provider appDatabaseProvider;

    public EShareConfigurationService_Factory(Provider provider, Provider provider2) {
        this.sessionHolderProvider = provider;
        this.appDatabaseProvider = provider2;
    }

    @Override
    public EShareConfigurationService get() {
        // The providers are raw types, so these casts are checked only at run time; a provider of
        // the wrong type fails here with a ClassCastException.
        return newInstance((SecurityStorage) this.sessionHolderProvider.get(), (AppDatabase) this.appDatabaseProvider.get());
    }

    public static EShareConfigurationService_Factory create(Provider provider, Provider provider2) {
        return new EShareConfigurationService_Factory(provider, provider2);
    }

    public static EShareConfigurationService newInstance(SecurityStorage securityStorage, AppDatabase appDatabase) {
        return new EShareConfigurationService(securityStorage, appDatabase);
    }
}
