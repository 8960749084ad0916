/*
 * Dagger-style factory for ViolationHistorySender. It keeps eight raw providers; get resolves each
 * one, casts it to the constructor's parameter type and builds a new sender through newInstance.
 * Provider fields and parameters follow the order of the ViolationHistorySender constructor, from
 * the enrollment manager to the request factory.
 */
package app.policy;

import com.misalia.relution.model.entities.mdm.ViolationHistory;

import app.codec.RelutionRequestFactory;

import com.android.volley.RequestQueue;

import com.misalia.threading.TaskScheduler;

import app.auth.SecurityStorage;

public final class ViolationHistorySenderFactory implements dagger.internal.Factory {
    /**
     * Each provider is named after the dependency it supplies. Their order mirrors the
     * ViolationHistorySender constructor, which the positional calls in create, newInstance and
     * get rely on.
     */
    private final javax.inject.Provider deviceEnrollmentManagerProvider;
    private final javax.inject.Provider requestQueueProvider;
    private final javax.inject.Provider taskSchedulerProvider;
    private final javax.inject.Provider pendingRequestServiceProvider;
    /**
     * Supplies the ViolationHistory that the built sender passes to each upload task it queues.
     */
    private final javax.inject.Provider violationHistoryProvider;
    private final javax.inject.Provider securityStorageProvider;
    private final javax.inject.Provider networkMonitorProvider;
    private final javax.inject.Provider relutionRequestFactoryProvider;

    /**
     * Only stores the providers, so constructing the factory creates none of the dependencies.
     */
    public ViolationHistorySenderFactory(
        javax.inject.Provider deviceEnrollmentManagerProvider,
        javax.inject.Provider requestQueueProvider,
        javax.inject.Provider taskSchedulerProvider,
        javax.inject.Provider pendingRequestServiceProvider,
        javax.inject.Provider violationHistoryProvider,
        javax.inject.Provider securityStorageProvider,
        javax.inject.Provider networkMonitorProvider,
        javax.inject.Provider relutionRequestFactoryProvider
    ) {
        this.deviceEnrollmentManagerProvider = deviceEnrollmentManagerProvider;
        this.requestQueueProvider = requestQueueProvider;
        this.taskSchedulerProvider = taskSchedulerProvider;
        this.pendingRequestServiceProvider = pendingRequestServiceProvider;
        this.violationHistoryProvider = violationHistoryProvider;
        this.securityStorageProvider = securityStorageProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.relutionRequestFactoryProvider = relutionRequestFactoryProvider;
    }

    /**
     * Static equivalent of the constructor, with the same parameter order.
     */
    public static ViolationHistorySenderFactory create(
        javax.inject.Provider deviceEnrollmentManagerProvider,
        javax.inject.Provider requestQueueProvider,
        javax.inject.Provider taskSchedulerProvider,
        javax.inject.Provider pendingRequestServiceProvider,
        javax.inject.Provider violationHistoryProvider,
        javax.inject.Provider securityStorageProvider,
        javax.inject.Provider networkMonitorProvider,
        javax.inject.Provider relutionRequestFactoryProvider
    ) {
        return new ViolationHistorySenderFactory(
            deviceEnrollmentManagerProvider,
            requestQueueProvider,
            taskSchedulerProvider,
            pendingRequestServiceProvider,
            violationHistoryProvider,
            securityStorageProvider,
            networkMonitorProvider,
            relutionRequestFactoryProvider
        );
    }

    /**
     * Builds the sender from dependencies that are already resolved, without consulting the
     * providers.
     */
    public static ViolationHistorySender newInstance(
        DeviceEnrollmentManager deviceEnrollmentManager,
        RequestQueue requestQueue,
        TaskScheduler taskScheduler,
        DeviceStateUseCase pendingRequestService,
        ViolationHistory violationHistory,
        SecurityStorage securityStorage,
        NetworkManager networkMonitor,
        RelutionRequestFactory relutionRequestFactory
    ) {
        return new ViolationHistorySender(
            deviceEnrollmentManager,
            requestQueue,
            taskScheduler,
            pendingRequestService,
            violationHistory,
            securityStorage,
            networkMonitor,
            relutionRequestFactory
        );
    }

    /**
     * Resolves all eight providers on each call, so every call yields a separate
     * ViolationHistorySender. The raw provider results are cast here and throw ClassCastException
     * on a mismatched binding. sendViolationHistory synchronizes on the instance, so two senders
     * from separate calls don't serialize against each other.
     */
    @Override
    public ViolationHistorySender get() {
        return newInstance(
            (DeviceEnrollmentManager) deviceEnrollmentManagerProvider.get(),
            (RequestQueue) requestQueueProvider.get(),
            (TaskScheduler) taskSchedulerProvider.get(),
            (DeviceStateUseCase) pendingRequestServiceProvider.get(),
            (ViolationHistory) violationHistoryProvider.get(),
            (SecurityStorage) securityStorageProvider.get(),
            (NetworkManager) networkMonitorProvider.get(),
            (RelutionRequestFactory) relutionRequestFactoryProvider.get()
        );
    }
}
