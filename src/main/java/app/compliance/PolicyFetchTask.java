/*
 * Downloads the device policy on a background thread and applies it. execute aborts when the
 * stored credentials are not enrolled or the device is offline. Otherwise it queues a Volley
 * request with this task as callback and blocks on a one-shot latch. A response applies its first
 * policy; an error is recorded and a retry is scheduled. Either path releases the latch, and
 * execute then fails with the recorded error or succeeds with the policy manager's active policy.
 */
package app.compliance;

import app.codec.RelutionRequestFactory;

import app.policy.DeviceManager;
import app.policy.DeviceStateUseCase;
import app.policy.NetworkManager;

import app.request.RelutionRequest;

import app.auth.SecurityStorage;

import app.sse.EventTracker;

import logging.Logger2;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.net.responses.PolicyResponse;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PolicyFetchTask extends BackgroundTask implements RelutionRequest.ResponseCallback {

    /**
     * Opened by applyPolicy or onErrorResponse. The count-down also makes fetchError visible to
     * the thread blocked in execute.
     */
    private final CountDownLatch responseLatch = new CountDownLatch(1);
    private final SecurityStorage sessionManager;
    private final DeviceManager policyManager;
    private final NetworkManager connectivityChecker;
    private final DeviceStateUseCase statusReporter;
    private final RelutionRequestFactory requestFactory;
    private final com.android.volley.RequestQueue requestQueue;
    private Throwable fetchError;

    public PolicyFetchTask(
            RequestQueue requestQueue,
            SecurityStorage sessionManager,
            DeviceManager policyManager,
            DeviceStateUseCase statusReporter,
            NetworkManager connectivityChecker,
            RelutionRequestFactory requestFactory,
            TaskListener listener
    ) {
        super(listener);

        this.requestQueue = requestQueue;
        this.sessionManager = sessionManager;
        this.policyManager = policyManager;
        this.statusReporter = statusReporter;
        this.connectivityChecker = connectivityChecker;
        this.requestFactory = requestFactory;
    }

    /**
     * Returns null for a missing or empty result list, and applyPolicy receives that null
     * unchanged. Otherwise the first result is used.
     */
    private DevicePolicy extractPolicy(PolicyResponse response) {
        if (response.getResults() == null || response.getResults().size() == 0) {
            return null;
        } else {
            return response.getFirstResult();
        }
    }

    private void applyPolicy(DevicePolicy policy) {
        if (!policyManager.isPolicyApplied(policy)) {
            // isPolicyApplied applies a policy that differs from the current one; it returns false
            // only for the current policy. The latch is released either way.
            log(5, "Already have policy \"%s\", no update required", policy);
        }

        fetchError = null;
        responseLatch.countDown();
    }

    @Override
    protected TaskResult execute() throws InterruptedException {
        Logger2.info("Check for policy update.");
        if (!sessionManager.loadCredentials().isEnrolled()) {
            Logger2.warn("Session is not enrolled, aborted.");
            return TaskResult.aborted();
        }

        if (!connectivityChecker.isOnline()) {
            Logger2.info("Device is offline, cannot retrieve policy.");
            // The POLICY_RETRIEVAL status is cancelled before aborting, whereas the online path
            // registers it just before the request is queued.
            statusReporter.cancel("POLICY_RETRIEVAL");
            return TaskResult.aborted();
        }

        RelutionRequest request = requestFactory.fetchPolicy(PolicyFetchTask.this);
        statusReporter.register("POLICY_RETRIEVAL");
        requestQueue.add(request);
        responseLatch.await();

        if (fetchError != null) {
            return TaskResult.failed(fetchError);
        }

        // The result is read back from policyManager, not from the response, so it is whatever
        // policy is active after applyPolicy ran.
        DevicePolicy policy = policyManager.getActivePolicy();
        return TaskResult.succeededWith(policy);
    }

    public void handlePolicyResponse(PolicyResponse response) {
        DevicePolicy policy = extractPolicy(response);
        EventTracker.markExecuted("com.misalia.relution.services.History.TASK_FETCH_POLICY");
        applyPolicy(policy);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Set before the latch is released, so execute sees it and returns a failed result.
        fetchError = error;

        // The finally block releases the latch even if scheduling, reporting or the compliance
        // check throws, so execute is not left waiting after an error response.
        try {
            Logger2.warn("Failed to retrieve policy, will retry in four hours");
            TimerScheduler.schedulePolicyFetch(4L, TimeUnit.HOURS);
            policyManager.sendExecutedPolicy();
            policyManager.checkCompliance();
        } finally {
            responseLatch.countDown();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects a PolicyResponse; any other response type throws ClassCastException
        // before the latch is released.
        handlePolicyResponse((PolicyResponse) response);
    }

}
