/*
 * Sends a given list of violations to the server as a background task. On success it copies server
 * UUIDs onto the locally stored violations. execute aborts when offline, calling startTask;
 * otherwise it calls endTask, queues the request and waits on doneLatch. The success callback
 * marks the send as executed. Then, in one transaction, it looks up every stored violation in the
 * response map by key and saves the matches with the server UUID. An error that
 * DeviceEnrollmentManager does not handle schedules another send in four hours.
 */
package app.compliance;

import app.codec.RelutionRequestFactory;
import app.dao.ViolationDao;
import app.database.AppDatabase;
import logging.Logger2;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceStateUseCase;
import app.policy.NetworkManager;
import app.request.RelutionRequest;
import app.sse.EventTracker;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.common.Entity;
import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.net.responses.ViolationResponse;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ViolationSender extends BackgroundTask implements RelutionRequest.ResponseCallback {

    private final RequestQueue requestQueue;
    private final DeviceEnrollmentManager errorPolicy;
    private final DeviceStateUseCase taskTracker;
    private final AppDatabase accountProvider;
    /**
     * Taken from accountProvider once in the constructor; scheduleApply's transaction runs on that
     * same database.
     */
    private final ViolationDao violationStore;
    private final NetworkManager networkMonitor;
    private final RelutionRequestFactory requestBuilder;
    /**
     * The violations to send, from the caller. The UUID update afterwards covers every stored
     * violation, not only these.
     */
    private final List violations;
    private final CountDownLatch doneLatch = new CountDownLatch(1);
    private Throwable error;

    public ViolationSender(RequestQueue requestQueue, DeviceEnrollmentManager errorPolicy, DeviceStateUseCase taskTracker,
            AppDatabase accountProvider, NetworkManager networkMonitor, RelutionRequestFactory requestBuilder,
            List violations, TaskListener listener) {

        super(listener);
        this.requestQueue = requestQueue;
        this.errorPolicy = errorPolicy;
        this.taskTracker = taskTracker;
        this.accountProvider = accountProvider;
        this.violationStore = accountProvider.getViolationDao();
        this.networkMonitor = networkMonitor;
        this.requestBuilder = requestBuilder;
        this.violations = violations;
    }

    private Violation findMatch(Map map, Violation violation) {

        // A response without a map matches nothing, so no UUID changes.
        if (map == null) {
            return null;
        }

        String key = keyOf(violation);
        return (Violation) map.get(key);
    }

    /**
     * Key into the response map: normally the payload UUID, but for the two fixed UUIDs below the
     * violation type is used, so those violations match by type.
     */
    private String keyOf(Violation violation) {
        String payloadUuid = violation.getPayloadUuid();
        if (Objects.equals(payloadUuid, "00000000-0000-0000-0000-000000000000")) {
            payloadUuid = violation.getViolationType();
        } else if (Objects.equals(payloadUuid, "00000000-0000-0000-0000-000000000001")) {
            payloadUuid = violation.getViolationType();
        }

        return payloadUuid;
    }

    private void applyServerUuids(ViolationResponse response) {

        // Each stored violation whose key is in the map gets that entry's UUID and is saved; the
        // others are left as they are.
        Map<String, Violation> responseMap = response.getMap();
        List<Violation> existing = violationStore.getAllViolations();

        for (Violation violation : existing) {
            Violation match = findMatch(responseMap, violation);
            if (match != null) {
                violation.setUuid(match.getUuid());
                Entity.save(violationStore, violation);
            }
        }
    }

    private void scheduleApply(ViolationResponse response) {
        // All lookups and saves for one response run inside a single runInTransaction call.
        accountProvider.runInTransaction(() -> {
            applyServerUuids(response);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected TaskResult execute() throws InterruptedException {
        log(3, "Sending violation list to server\u2026");

        if (!networkMonitor.isOnline()) {
            Logger2.info("Device is offline, cannot send violations.");
            taskTracker.startTask("VIOLATION_SENDER");
            return TaskResult.aborted();
        }

        RelutionRequest request = requestBuilder.fetchComplianceViolations(violations, this);

        taskTracker.endTask("VIOLATION_SENDER");
        requestQueue.add(request);
        this.doneLatch.await();

        if (this.error != null) {
            return TaskResult.failed(this.error);
        }
        return TaskResult.succeeded();
    }

    public void handleResponse(ViolationResponse response) {

        try {
            log(3, "Successfully sent violation list to server");
            // Marked before the UUID update, so the send counts as executed even if that update
            // throws.
            EventTracker.markExecuted("com.misalia.relution.services.History.TASK_SEND_VIOLATIONS");
            scheduleApply(response);
        } finally {
            this.doneLatch.countDown();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Set before the countdown in finally, so execute fails the task.
        this.error = error;

        try {
            // A resend is scheduled only when handleRequestError returns false; no local data is
            // changed on failure.
            if (!errorPolicy.handleRequestError(error)) {
                log(5, "Failed to send violation list to server, will retry in four hours");
                TimerScheduler.scheduleViolationSender(4L, TimeUnit.HOURS, true);
            }
        } finally {
            this.doneLatch.countDown();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((ViolationResponse) response);
    }
}
