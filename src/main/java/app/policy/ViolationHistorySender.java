/*
 * Decides whether the device's violation history should be uploaded now and, if so, queues the
 * upload task on the task scheduler. sendViolationHistory checks three things in order:
 * enrollment, a four-hour throttle that force bypasses, and connectivity. Each rejection reports
 * failure to the optional callback, and the offline case also queues a retry under
 * VIOLATION_HISTORY_SENDER. The upload itself is done by the separate
 * app.compliance.ViolationHistorySender task, built from this class's dependencies.
 */
package app.policy;

import app.sse.EventTracker;

import app.packages.Callbacks;


import com.android.volley.RequestQueue;

import com.misalia.relution.model.entities.mdm.ViolationHistory;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.services.TimerScheduler;

import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskScheduler;

import java.util.concurrent.TimeUnit;

import app.auth.SecurityStorage;

import app.codec.RelutionRequestFactory;

public final class ViolationHistorySender {
    private final DeviceEnrollmentManager deviceEnrollmentManager;
    private final RequestQueue requestQueue;
    private final TaskScheduler taskScheduler;
    private final DeviceStateUseCase pendingRequestService;
    private final ViolationHistory violationHistory;
    private final SecurityStorage securityStorage;
    private final NetworkManager networkMonitor;
    private final RelutionRequestFactory requestFactory;

    public ViolationHistorySender(
        DeviceEnrollmentManager deviceEnrollmentManager,
        RequestQueue requestQueue,
        TaskScheduler taskScheduler,
        DeviceStateUseCase pendingRequestService,
        ViolationHistory violationHistory,
        SecurityStorage securityStorage,
        NetworkManager networkMonitor,
        RelutionRequestFactory requestFactory
    ) {
        this.deviceEnrollmentManager = deviceEnrollmentManager;
        this.requestQueue = requestQueue;
        this.taskScheduler = taskScheduler;
        this.pendingRequestService = pendingRequestService;
        this.violationHistory = violationHistory;
        this.securityStorage = securityStorage;
        this.networkMonitor = networkMonitor;
        this.requestFactory = requestFactory;
    }

    /**
     * Entry point with no listener; the null callback is still handed to each notifyFailure call
     * and to the queued task.
     */
    public void send(boolean force) {
        sendViolationHistory(force, null);
    }

    /**
     * Synchronized, so concurrent callers on the same instance run the checks and the enqueue one
     * at a time. Example: if the last send was two hours ago, force false stops at the throttle,
     * while force true goes on to the network check. force never skips the enrollment or
     * connectivity checks.
     */
    public synchronized void sendViolationHistory(boolean force, BackgroundTask.TaskListener callback) {
        Session session = securityStorage.loadCredentials();
        if (!session.hasEnrollment()) {
            timber.log.Timber.d("Not sending violation history, device not enrolled");
            Callbacks.notifyFailure(callback);
            return;
        }

        if (EventTracker.isWithin("com.misalia.relution.services.History.TASK_SEND_VIOLATION_HISTORY", 4L, TimeUnit.HOURS) && !force) {
            timber.log.Timber.i("Violation history sent less than 4 hours ago, no need to send.");
            Callbacks.notifyFailure(callback);
            return;
        }

        if (!networkMonitor.isOnline()) {
            timber.log.Timber.i("Device is offline, cannot send violation history.");
            pendingRequestService.enqueue("VIOLATION_HISTORY_SENDER");
            Callbacks.notifyFailure(callback);
            return;
        }

        // Cancels the compliance history send scheduled through TimerScheduler before queuing this
        // task.
        TimerScheduler.cancelComplianceHistorySend();
        // Fully qualified because the task class has the same simple name as this class. The
        // caller's callback is passed into the task.
        app.compliance.ViolationHistorySender httpTask = new app.compliance.ViolationHistorySender(
            requestQueue,
            deviceEnrollmentManager,
            pendingRequestService,
            violationHistory,
            callback,
            networkMonitor,
            requestFactory
        );
        taskScheduler.enqueue(httpTask);
    }
}
