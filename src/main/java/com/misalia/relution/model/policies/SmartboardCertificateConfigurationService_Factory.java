/*
 * Builds SmartboardCertificateConfigurationService objects from five dependency providers plus a
 * CertificateConfiguration passed on each call, because that configuration varies per policy and
 * has no provider. get asks every provider for a value on each call and casts the raw Provider's
 * Object result. A provider that yields the wrong type therefore fails there with a
 * ClassCastException. create only wraps the providers, while newInstance skips them and takes
 * ready-made objects.
 */
package com.misalia.relution.model.policies;

import factory.SmartboardCertificatePolicyTaskFactory;

import app.auth.SecurityStorage;

import app.database.AppDatabase;


import inject.Provider;

import com.misalia.threading.TaskScheduler;

public final class SmartboardCertificateConfigurationService_Factory {
    /**
     * The providers are raw, so their get returns Object and each use needs a cast; this one
     * supplies the SecurityStorage.
     */
    private final Provider sessionHolderProvider;
    private final Provider appDatabaseProvider;
    private final Provider deviceAdminConfigurationServiceProvider;
    private final Provider smartboardCertificatePolicyTaskFactoryProvider;
    private final Provider policyQueueProvider;

    public SmartboardCertificateConfigurationService_Factory(Provider sessionHolderProvider,
            Provider appDatabaseProvider, Provider deviceAdminConfigurationServiceProvider,
            Provider smartboardCertificatePolicyTaskFactoryProvider, Provider policyQueueProvider) {
        this.sessionHolderProvider = sessionHolderProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.deviceAdminConfigurationServiceProvider = deviceAdminConfigurationServiceProvider;
        this.smartboardCertificatePolicyTaskFactoryProvider = smartboardCertificatePolicyTaskFactoryProvider;
        this.policyQueueProvider = policyQueueProvider;
    }

    /**
     * The providers are queried in parameter order, with the scheduler fetched last, inline in the
     * call; whether a call returns a new object or a shared one is up to each provider.
     */
    public SmartboardCertificateConfigurationService get(CertificateConfiguration certificateConfiguration) {
        SecurityStorage sessionHolder = (SecurityStorage) sessionHolderProvider.get();
        AppDatabase appDatabase = (AppDatabase) appDatabaseProvider.get();
        DeviceAdminConfigurationService deviceAdminConfigurationService =
                (DeviceAdminConfigurationService) deviceAdminConfigurationServiceProvider.get();
        // the task factory is fetched and passed on
        SmartboardCertificatePolicyTaskFactory smartboardCertificatePolicyTaskFactory =
                (SmartboardCertificatePolicyTaskFactory) smartboardCertificatePolicyTaskFactoryProvider.get();
        // Arguments follow the service constructor's order, with the per-call configuration last.
        return newInstance(sessionHolder, appDatabase, deviceAdminConfigurationService,
                smartboardCertificatePolicyTaskFactory,
                (TaskScheduler) policyQueueProvider.get(), certificateConfiguration);
    }

    public static SmartboardCertificateConfigurationService_Factory create(
            Provider sessionHolderProvider, Provider appDatabaseProvider,
            Provider deviceAdminConfigurationServiceProvider,
            Provider smartboardCertificatePolicyTaskFactoryProvider, Provider policyQueueProvider) {

            return new SmartboardCertificateConfigurationService_Factory(sessionHolderProvider,
                    appDatabaseProvider, deviceAdminConfigurationServiceProvider,
                    smartboardCertificatePolicyTaskFactoryProvider, policyQueueProvider);
    }

    /**
     * Passes its arguments straight to the constructor, for callers that already hold every
     * dependency.
     */
    public static SmartboardCertificateConfigurationService newInstance(
            SecurityStorage sessionHolder, AppDatabase appDatabase,
            DeviceAdminConfigurationService deviceAdminConfigurationService,
            SmartboardCertificatePolicyTaskFactory smartboardCertificatePolicyTaskFactory,
            TaskScheduler policyQueue, CertificateConfiguration certificateConfiguration) {
        return new SmartboardCertificateConfigurationService(sessionHolder, appDatabase,
                deviceAdminConfigurationService, smartboardCertificatePolicyTaskFactory,
                policyQueue, certificateConfiguration);
    }
}
