package app.policy;

import com.misalia.relution.model.entities.mdm.ViolationHistory;

import app.codec.RelutionRequestFactory;

import com.android.volley.RequestQueue;

import com.misalia.threading.TaskScheduler;

import app.auth.SecurityStorage;

/**
 * Builds a new ViolationHistorySender on each get(); the synchronized guard only covers one
 * instance, so unscoped use can still send twice.
 */
public final class ViolationHistorySenderFactory implements b3.e_2 {
    private final c3.a_2 deviceEnrollmentManagerProvider;
    private final c3.a_2 requestQueueProvider;
    private final c3.a_2 taskSchedulerProvider;
    private final c3.a_2 pendingRequestServiceProvider;
    private final c3.a_2 violationHistoryProvider;
    private final c3.a_2 securityStorageProvider;
    private final c3.a_2 networkMonitorProvider;
    private final c3.a_2 relutionRequestFactoryProvider;

    public ViolationHistorySenderFactory(
        c3.a_2 deviceEnrollmentManagerProvider,
        c3.a_2 requestQueueProvider,
        c3.a_2 taskSchedulerProvider,
        c3.a_2 pendingRequestServiceProvider,
        c3.a_2 violationHistoryProvider,
        c3.a_2 securityStorageProvider,
        c3.a_2 networkMonitorProvider,
        c3.a_2 relutionRequestFactoryProvider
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

    public static ViolationHistorySenderFactory create(
        c3.a_2 deviceEnrollmentManagerProvider,
        c3.a_2 requestQueueProvider,
        c3.a_2 taskSchedulerProvider,
        c3.a_2 pendingRequestServiceProvider,
        c3.a_2 violationHistoryProvider,
        c3.a_2 securityStorageProvider,
        c3.a_2 networkMonitorProvider,
        c3.a_2 relutionRequestFactoryProvider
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
     * Parameter order matches the ViolationHistorySender constructor and the casts in get().
     */
    public static ViolationHistorySender newInstance(
        DeviceEnrollmentManager deviceEnrollmentManager,
        RequestQueue requestQueue,
        TaskScheduler taskScheduler,
        PendingRequestService pendingRequestService,
        ViolationHistory violationHistory,
        SecurityStorage securityStorage,
        NetworkMonitor networkMonitor,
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

    @Override
    public ViolationHistorySender get() {
        // Unchecked casts: a mis-bound provider throws ClassCastException here.
        return newInstance(
            (DeviceEnrollmentManager) deviceEnrollmentManagerProvider.get(),
            (RequestQueue) requestQueueProvider.get(),
            (TaskScheduler) taskSchedulerProvider.get(),
            (PendingRequestService) pendingRequestServiceProvider.get(),
            (ViolationHistory) violationHistoryProvider.get(),
            (SecurityStorage) securityStorageProvider.get(),
            (NetworkMonitor) networkMonitorProvider.get(),
            (RelutionRequestFactory) relutionRequestFactoryProvider.get()
        );
    }
}
