package app.policy;

import android.content.Context;

import app.codec.RelutionRequestFactory;
import app.device.AutoEnrollmentRepository;
import app.sse.GoogleApiService;
import app.sse.SseScheduler;

import com.misalia.relution.services.AppBlocker;

import app.auth.SecurityStorage;

/**
 * Builds a new EnrollmentStartup on each get() from ten providers.
 */
public final class AppBlockerFactory implements b3.e_2 {
    private final c3.a_2 appBlockerProvider;
    private final c3.a_2 actionHandlerProvider;
    private final c3.a_2 actionWorkerSchedulerProvider;
    private final c3.a_2 contextProvider;
    private final c3.a_2 autoEnrollmentRepositoryProvider;
    private final c3.a_2 googleApiServiceProvider;
    private final c3.a_2 deviceManagerProvider;
    private final c3.a_2 requestFactoryProvider;
    private final c3.a_2 securityStorageProvider;
    private final c3.a_2 sseSchedulerProvider;

    /**
     * Parameter order must stay in step with create(), newInstance() and the casts in get(); a
     * swap compiles and fails only at runtime.
     */
    public AppBlockerFactory(
        c3.a_2 appBlockerProvider,
        c3.a_2 actionHandlerProvider,
        c3.a_2 actionWorkerSchedulerProvider,
        c3.a_2 contextProvider,
        c3.a_2 autoEnrollmentRepositoryProvider,
        c3.a_2 googleApiServiceProvider,
        c3.a_2 deviceManagerProvider,
        c3.a_2 requestFactoryProvider,
        c3.a_2 securityStorageProvider,
        c3.a_2 sseSchedulerProvider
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

    public static AppBlockerFactory create(
        c3.a_2 appBlockerProvider,
        c3.a_2 actionHandlerProvider,
        c3.a_2 actionWorkerSchedulerProvider,
        c3.a_2 contextProvider,
        c3.a_2 autoEnrollmentRepositoryProvider,
        c3.a_2 googleApiServiceProvider,
        c3.a_2 deviceManagerProvider,
        c3.a_2 requestFactoryProvider,
        c3.a_2 securityStorageProvider,
        c3.a_2 sseSchedulerProvider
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
     * Static entry point that builds EnrollmentStartup straight from its dependencies, bypassing
     * providers.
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

    @Override
    public EnrollmentStartup get() {
        // Casts are unchecked; a mis-bound provider throws ClassCastException when an instance is
        // first requested.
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
