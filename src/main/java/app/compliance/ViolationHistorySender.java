/*
 * Uploads stored violation history entries to the server as a background task and blocks until the
 * request's callback fires. When offline it aborts and calls startTask with the sender's name on
 * DeviceStateUseCase. When online it calls endTask, queues the request and waits on doneLatch.
 * Success deletes the entries that were sent. An error that DeviceEnrollmentManager does not
 * handle sets the entries back to 0 and schedules a resend in four hours.
 */
package app.compliance;

import app.codec.RelutionRequestFactory;
import logging.Logger2;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceStateUseCase;
import app.policy.NetworkManager;
import app.request.RelutionRequest;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.mdm.ViolationHistory;
import com.misalia.relution.net.responses.ViolationHistoryResponse;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ViolationHistorySender extends BackgroundTask implements RelutionRequest.ResponseCallback {

    private final RequestQueue requestQueue;
    private final DeviceEnrollmentManager errorPolicy;
    private final DeviceStateUseCase taskTracker;
    private final ViolationHistory violationHistoryStore;
    private final NetworkManager networkMonitor;
    private final RelutionRequestFactory requestBuilder;
    /**
     * Counted down inside finally blocks in both callbacks, so execute resumes even if the store
     * call throws.
     */
    private final CountDownLatch doneLatch = new CountDownLatch(1);
    /**
     * The exact entries fetched for this send; both callbacks delete or update this same
     * collection.
     */
    private Collection pendingViolations;
    private Throwable error;

    public ViolationHistorySender(RequestQueue q, DeviceEnrollmentManager em, DeviceStateUseCase tt, ViolationHistory vhd,
                                  TaskListener listener, NetworkManager netMon, RelutionRequestFactory mrb) {

        super(listener);
        requestQueue = q;
        errorPolicy = em;
        taskTracker = tt;
        violationHistoryStore = vhd;
        networkMonitor = netMon;
        requestBuilder = mrb;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected TaskResult execute() throws InterruptedException {

        log(3, "Sending violation history to server\u2026");

        if (!networkMonitor.isOnline()) {
            Logger2.info("Device is offline, cannot send violation history.");
            taskTracker.startTask("VIOLATION_HISTORY_SENDER");
            return TaskResult.aborted();
        }

        // getAndUpdate(0, 1) supplies the entries. On an unhandled error,
        // update(pendingViolations, 0) sets the same collection back to 0.
        pendingViolations = violationHistoryStore.getAndUpdate(0, 1);
        RelutionRequest request = requestBuilder.fetchComplianceHistories((List) pendingViolations, this);

        taskTracker.endTask("VIOLATION_HISTORY_SENDER");
        requestQueue.add(request);
        // No time limit: the task waits until one of the callbacks counts down.
        doneLatch.await();

        if (this.error != null) {
            return TaskResult.failed(this.error);
        }
        return TaskResult.succeeded();
    }

    public void handleResponse(ViolationHistoryResponse response) {

        try {
            log(3, "Successfully sent violation history to server");
            violationHistoryStore.delete(pendingViolations);
        } finally {
            doneLatch.countDown();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Set before the countdown in finally, so execute sees it and fails the task.
        this.error = error;

        try {
            // When handleRequestError returns true, the entries are not set back and no resend is
            // scheduled.
            if (!errorPolicy.handleRequestError(error)) {
                log(5, "Failed to send violation history to server, will retry in fours hours");
                violationHistoryStore.update(pendingViolations, 0);
                TimerScheduler.scheduleComplianceHistorySend(4L, TimeUnit.HOURS, true);
            }
        } finally {
            doneLatch.countDown();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((ViolationHistoryResponse) response);
    }
}
