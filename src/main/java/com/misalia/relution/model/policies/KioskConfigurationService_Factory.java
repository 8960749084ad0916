/*
 * Creates KioskConfigurationService objects for Dagger from seven providers kept in a fixed
 * positional order. Each get() builds a new service. It pulls a value from six providers, casts
 * each to its parameter type, wraps the seventh in a Lazy, and hands all seven to newInstance.
 */
package com.misalia.relution.model.policies;

import app.database.AppDatabase;
import app.policy.AppDownloadManager;
import app.policy.DevicePolicyHelper;

import app.auth.SecurityStorage;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class KioskConfigurationService_Factory implements Factory {
    private final Provider appDatabaseProvider;
    private final Provider contextProvider;
    private final Provider devicePolicyManagerProvider;
    private final Provider deviceAdminConfigurationServiceProvider;
    private final Provider downloadManagerProvider;
    private final Provider kioskProvider;
    private final Provider sessionHolderProvider;

    /**
     * Argument position decides the wiring: provider is the Context, provider2 the
     * SecurityStorage, provider3 the AppDatabase, provider4 the AppDownloadManager, provider5 the
     * DeviceAdminConfigurationService, provider6 the DevicePolicyHelper, and provider7 the one
     * wrapped in a Lazy. The fields are declared in a different order, so follow these
     * assignments, not the declarations.
     */
    public KioskConfigurationService_Factory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        this.contextProvider = provider;
        this.sessionHolderProvider = provider2;
        this.appDatabaseProvider = provider3;
        this.downloadManagerProvider = provider4;
        this.deviceAdminConfigurationServiceProvider = provider5;
        this.devicePolicyManagerProvider = provider6;
        this.kioskProvider = provider7;
    }

    public static KioskConfigurationService_Factory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        return new KioskConfigurationService_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Calls the service constructor directly with the arguments in the order received, so it can
     * also build a service without providers.
     */
    public static KioskConfigurationService newInstance(Context context, SecurityStorage securityStorage, AppDatabase appDatabase, AppDownloadManager appDownloadManager, DeviceAdminConfigurationService deviceAdminConfigurationService, DevicePolicyHelper devicePolicyHelper, Lazy lazyKiosk) {
        return new KioskConfigurationService(context, securityStorage, appDatabase, appDownloadManager, deviceAdminConfigurationService, devicePolicyHelper, lazyKiosk);
    }

    @Override
    public KioskConfigurationService get() {
        // The providers are raw types, so each cast throws ClassCastException at runtime if a
        // provider yields the wrong type. DoubleCheck.lazy defers kioskProvider until the first
        // Lazy.get() and then reuses that value.
        return newInstance((Context) this.contextProvider.get(), (SecurityStorage) this.sessionHolderProvider.get(), (AppDatabase) this.appDatabaseProvider.get(), (AppDownloadManager) this.downloadManagerProvider.get(), (DeviceAdminConfigurationService) this.deviceAdminConfigurationServiceProvider.get(), (DevicePolicyHelper) this.devicePolicyManagerProvider.get(), DoubleCheck.lazy(this.kioskProvider));
    }
}
