/*
 * Runs policy work on a task queue named PolicyProcessor. Each enqueue method wraps the given
 * policy list and the caller's callback in a PolicyQueueRunner and enqueues it. The runners differ
 * only by strategy: apply, change device state or disable, taken from PolicyRunnerFactory.
 * executeTask runs each runner synchronously. When the queue empties, violations are sent before
 * the base queue-empty handling runs.
 */
package app.action3;

import app.policy.ViolationSender;
import app.sse.DeviceStatusState;
import app.timing.Stopwatch;
import queue.TaskQueue;

import android.content.Context;

import com.misalia.relution.model.policies.processors.PolicyQueueRunner;
import com.misalia.relution.model.policies.processors.PolicyRunnerFactory;
import com.misalia.threading.ObservableRunnable;
import logging.Logger2;

import java.util.List;
import java.util.concurrent.Executor;

public class PolicyProcessor extends TaskQueue {

    private final ViolationSender violationReporter;

    /**
     * Package-private; PolicyProcessorProvider builds it through newInstance in the same package.
     */
    PolicyProcessor(Context context, Executor executor, ViolationSender violationReporter,
                    DeviceStatusState statusState) {
        super(context, executor, statusState, "PolicyProcessor");
        this.violationReporter = violationReporter;
    }

    @Override
    protected void executeTask(ObservableRunnable queueRunner) {
        Logger2.debug("Policy processor runs %s", queueRunner);
        // Runs the runner inside executeTask rather than submitting it anywhere itself.
        queueRunner.run();
    }

    public void enqueueApplyRunner(List policies, PolicyRunCallback callback,
                                   boolean fullPolicyApply) {
        Logger2.debug("Create policy queue runner to apply %d configurations", policies.size());
        // fullPolicyApply only selects the apply strategy; the policies and callback go unchanged
        // to the runner.
        PolicyQueueRunner runner = new PolicyQueueRunner(
                PolicyRunnerFactory.forApply(fullPolicyApply), policies, callback);
        Logger2.debug("Enqueue apply-runner for %d configurations", runner.size());
        enqueue(runner);
    }

    public void enqueueChangeRunner(List policies,
                                    PolicyRunCallback callback, int state) {
        Logger2.debug("Create policy queue runner to change %d configurations", policies.size());
        // The state value is handed to the change strategy as is.
        PolicyQueueRunner runner = new PolicyQueueRunner(
                PolicyRunnerFactory.forChangeDeviceState(state), policies, callback);
        Logger2.debug("Enqueue change-runner for %d configurations", runner.size());
        enqueue(runner);
    }

    public void enqueueDisableRunner(List policies,
                                     PolicyRunCallback callback, boolean fullPolicyApply) {
        Logger2.debug("Create policy queue runner to disable %d configurations", policies.size());
        PolicyQueueRunner runner = new PolicyQueueRunner(
                PolicyRunnerFactory.forDisable(fullPolicyApply), policies, callback);
        Logger2.debug("Enqueue disable-runner for %d configurations", runner.size());
        enqueue(runner);
    }

    @Override
    protected void onTaskQueueEmpty() {
        Logger2.debug("onTaskQueueEmpty() -> send violations");
        // Sent before calling super, so violations go out before the base class processes the
        // empty queue.
        violationReporter.sendViolations(true, null);
        super.onTaskQueueEmpty();
    }

    @Override
    protected void onTaskQueueIdle() {
        Logger2.debug("onTaskQueueIdle()");
        super.onTaskQueueIdle();
    }

    public interface PolicyRunCallback {
        /**
         * Callback passed to a policy queue runner.
         *
         * @param stopwatch the stopwatch of the run
         */
        void onFinished(Stopwatch stopwatch);
    }
}
