/*
 * Dagger-style factory that assembles an EnrollmentStartup from ten injected dependencies. The
 * constructor and create only store one javax.inject.Provider per dependency. get then calls every
 * provider, casts each result to its parameter type and passes them to newInstance, which calls
 * the EnrollmentStartup constructor in the same argument order. Nothing is resolved until get
 * runs, and each get call builds a new EnrollmentStartup.
 */
package app.policy;

import android.content.Context;

import app.codec.RelutionRequestFactory;
import app.device.AutoEnrollmentRepository;
import app.policy.service.GoogleApiService;
import app.sse.SseScheduler;

import com.misalia.relution.services.AppBlocker;

import app.auth.SecurityStorage;

/**
 * Implements the raw dagger.internal.Factory type, so get overrides the erased Object-returning
 * method with the covariant return type EnrollmentStartup.
 */
public final class AppBlockerFactory implements dagger.internal.Factory {
    /**
     * The providers are raw, so each get returns Object and the casts in get do the type check. A
     * provider bound to the wrong type fails there with a ClassCastException, not when the factory
     * is built.
     */
    private final javax.inject.Provider appBlockerProvider;
    private final javax.inject.Provider actionHandlerProvider;
    private final javax.inject.Provider actionWorkerSchedulerProvider;
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider autoEnrollmentRepositoryProvider;
    private final javax.inject.Provider googleApiServiceProvider;
    private final javax.inject.Provider deviceManagerProvider;
    private final javax.inject.Provider requestFactoryProvider;
    private final javax.inject.Provider securityStorageProvider;
    private final javax.inject.Provider sseSchedulerProvider;

    /**
     * Only stores the providers. No provider is called here, so building the factory does not
     * create any dependency.
     */
    public AppBlockerFactory(
        javax.inject.Provider appBlockerProvider,
        javax.inject.Provider actionHandlerProvider,
        javax.inject.Provider actionWorkerSchedulerProvider,
        javax.inject.Provider contextProvider,
        javax.inject.Provider autoEnrollmentRepositoryProvider,
        javax.inject.Provider googleApiServiceProvider,
        javax.inject.Provider deviceManagerProvider,
        javax.inject.Provider requestFactoryProvider,
        javax.inject.Provider securityStorageProvider,
        javax.inject.Provider sseSchedulerProvider
    ) {
        this.appBlockerProvider = appBlockerProvider;
        this.actionHandlerProvider = actionHandlerProvider;
        this.actionWorkerSchedulerProvider = actionWorkerSchedulerProvider;
        this.contextProvider = contextProvider;
        this.autoEnrollmentRepositoryProvider = autoEnrollmentRepositoryProvider;
        this.googleApiServiceProvider = googleApiServiceProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.securityStorageProvider = securityStorageProvider;
        this.sseSchedulerProvider = sseSchedulerProvider;
    }

    /**
     * Static equivalent of the constructor, with the parameters in the same order.
     */
    public static AppBlockerFactory create(
        javax.inject.Provider appBlockerProvider,
        javax.inject.Provider actionHandlerProvider,
        javax.inject.Provider actionWorkerSchedulerProvider,
        javax.inject.Provider contextProvider,
        javax.inject.Provider autoEnrollmentRepositoryProvider,
        javax.inject.Provider googleApiServiceProvider,
        javax.inject.Provider deviceManagerProvider,
        javax.inject.Provider requestFactoryProvider,
        javax.inject.Provider securityStorageProvider,
        javax.inject.Provider sseSchedulerProvider
    ) {
        return new AppBlockerFactory(
            appBlockerProvider,
            actionHandlerProvider,
            actionWorkerSchedulerProvider,
            contextProvider,
            autoEnrollmentRepositoryProvider,
            googleApiServiceProvider,
            deviceManagerProvider,
            requestFactoryProvider,
            securityStorageProvider,
            sseSchedulerProvider
        );
    }

    /**
     * Builds the EnrollmentStartup directly from dependencies that are already resolved, without
     * using the providers. The argument order must stay in step with the EnrollmentStartup
     * constructor.
     */
    public static EnrollmentStartup newInstance(
        AppBlocker appBlocker,
        ActionHandler actionHandler,
        ActionWorkerScheduler actionWorkerScheduler,
        Context context,
        AutoEnrollmentRepository autoEnrollmentRepository,
        GoogleApiService googleApiService,
        DeviceManager deviceManager,
        RelutionRequestFactory requestFactory,
        SecurityStorage securityStorage,
        SseScheduler sseScheduler
    ) {
        return new EnrollmentStartup(
            appBlocker,
            actionHandler,
            actionWorkerScheduler,
            context,
            autoEnrollmentRepository,
            googleApiService,
            deviceManager,
            requestFactory,
            securityStorage,
            sseScheduler
        );
    }

    /**
     * Calls each provider in field order on every invocation. Whether a dependency instance is
     * reused across calls depends on how those providers are scoped, not on this factory.
     */
    @Override
    public EnrollmentStartup get() {
        return newInstance(
            (AppBlocker) appBlockerProvider.get(),
            (ActionHandler) actionHandlerProvider.get(),
            (ActionWorkerScheduler) actionWorkerSchedulerProvider.get(),
            (Context) contextProvider.get(),
            (AutoEnrollmentRepository) autoEnrollmentRepositoryProvider.get(),
            (GoogleApiService) googleApiServiceProvider.get(),
            (DeviceManager) deviceManagerProvider.get(),
            (RelutionRequestFactory) requestFactoryProvider.get(),
            (SecurityStorage) securityStorageProvider.get(),
            (SseScheduler) sseSchedulerProvider.get()
        );
    }
}
