/*
 * Reports executed policies to the server and blocks the background thread until Volley answers.
 * With a policy set, it reports that single execution. With null, it uses the factory's other
 * request, which the success log describes as deleting the executed policy from the server. When
 * offline, the task defers itself by name and aborts. A failure response schedules a retry in four
 * hours. Either callback opens the one-count latch, and the error field decides the final
 * TaskResult.
 */
package app.compliance;

import app.codec.RelutionRequestFactory;
import app.policy.DeviceStateUseCase;
import app.policy.NetworkManager;
import app.request.RelutionRequest;
import app.sse.EventTracker;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.net.responses.BaseResponse;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ExecutedPolicySendTask extends BackgroundTask implements RelutionRequest.ResponseCallback {

    private final CountDownLatch latch;
    private final RequestQueue requestQueue;
    private final DevicePolicy policy;
    private final NetworkManager networkMonitor;
    private final RelutionRequestFactory requestFactory;
    private final DeviceStateUseCase taskTracker;
    private Throwable error;

    public ExecutedPolicySendTask(RequestQueue requestQueue, DeviceStateUseCase taskTracker,
                                  DevicePolicy policy, TaskListener listener,
                                  NetworkManager networkMonitor, RelutionRequestFactory requestFactory) {
        super(listener);
        this.latch = new CountDownLatch(1);
        this.requestQueue = requestQueue;
        this.taskTracker = taskTracker;
        this.policy = policy;
        this.networkMonitor = networkMonitor;
        this.requestFactory = requestFactory;
    }

    @Override
    protected TaskResult execute() throws InterruptedException {
        this.log(3, "Sending executed policy \"%s\" to server…", this.policy);
        if (!this.networkMonitor.isOnline()) {
            this.log(4, "Device is offline, cannot send executed policy.");
            // Unlike the device-info task, this deferral carries no flags.
            this.taskTracker.deferTask("EXECUTED_POLICY_SENDER");
            return TaskResult.aborted();
        } else {
            RelutionRequest request;
            if (this.policy != null) {
                request = this.requestFactory.reportPolicyExecution(this.policy, this);
            } else {
                request = this.requestFactory.reportExecutedPolicies(this);
            }

            // Cleared only once a request exists, so the deferred marker from the offline branch
            // survives until a send is attempted.
            this.taskTracker.clearDeferredTask("EXECUTED_POLICY_SENDER");
            this.requestQueue.add(request);
            // No timeout: the thread stays blocked until one of the two callbacks fires.
            this.latch.await();
            return this.error != null ? TaskResult.failed(this.error) : TaskResult.succeeded();
        }
    }

    @Override
    public void onResponse(Object response) {
        BaseResponse baseResponse = (BaseResponse) response;
        this.handleResponse(baseResponse);
    }

    public void handleResponse(BaseResponse response) {
        try {
            EventTracker.markExecuted("com.misalia.relution.services.History.TASK_SEND_EXECUTED_POLICY");
            if (this.policy == null) {
                this.log(4, "Successfully deleted executed policy from server", this.policy);
            } else {
                this.log(4, "Successfully sent executed policy \"%s\" to server", this.policy);
            }
        } finally {
            // finally opens the latch even if marking history or logging throws.
            this.latch.countDown();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stored before the retry is scheduled, so this run reports failure even though a later
        // send is planned.
        this.error = error;
        try {
            this.log(5, "Failed to send executed policy to server, will retry in fours hours");
            // Uses a fixed four-hour delay regardless of the kind of Volley error.
            TimerScheduler.scheduleExecutedPolicySend(4L, TimeUnit.HOURS);
        } finally {
            this.latch.countDown();
        }
    }
}
