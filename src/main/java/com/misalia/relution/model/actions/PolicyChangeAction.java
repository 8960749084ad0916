package com.misalia.relution.model.actions;

import app.time.BackOffPolicyBuilder;

import app.policy.DeviceManager;
import app.policy.NetworkManager;

import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.packages.ThrowableUtils;

/**
 * Action that asks the device manager to refresh the policy and reports how the active policy
 * changed.
 */
public class PolicyChangeAction extends Action<Action.Empty> implements BackgroundTask.TaskListener<DevicePolicy> {

    /** Policy has changed from one ID to another. */
    private static final String MESSAGE_POLICY_CHANGE = "Policy was changed from \"%1$s\" (v%2$s) to \"%3$s\" (v%4$s)";

    /** Policy has been updated to a new version. */
    private static final String MESSAGE_POLICY_UPDATE = "Policy \"%1$s\" was updated from v%2$s to v%4$s";

    /** Policy has been removed. */
    private static final String MESSAGE_POLICY_DELETE = "Policy \"%1$s\" (v%2$s) was removed";

    /** Policy has been inserted. */
    private static final String MESSAGE_POLICY_INSERT = "Policy \"%1$s\" (v%2$s) was applied";

    /** Policy has not changed. */
    private static final String MESSAGE_POLICY_UNCHANGED = "No policy update found, current policy is %s.";

    /** Canceled due to offline status. */
    private static final String MESSAGE_NO_CONNECTION = "Policy update cancelled, device is offline.";

    private final DeviceManager policyManager;
    private final NetworkManager networkManager;

    private DevicePolicy previousPolicy;

    public PolicyChangeAction(DeviceManager policyManager, ActionModel parent, ActionCallback listener, NetworkManager networkManager) {
        super(parent, new Empty(), listener);
        this.policyManager = policyManager;
        this.networkManager = networkManager;
    }

    /**
     * Returns the successful results for the given policy.
     * @param message Format for the policy's names and versions.
     * @param policy Policy to get names and versions for.
     * @return Successful result with the formatted message.
     */
    private ActionResult createResult(String message, DevicePolicy policy) {
        return ActionResult.success(message, policy.getNames(), policy.getVersions());
    }

    /**
     * Returns the successful results for the given policy change.
     * @param message Format for the names and versions of both policies.
     * @param before Previous policy.
     * @param after Changed policy.
     * @return Successful result with the formatted message.
     */
    private ActionResult createResult(String message, DevicePolicy before, DevicePolicy after) {
        return ActionResult.success(message, before.getNames(), before.getVersions(), after.getNames(), after.getVersions());
    }

    @Override
    protected ActionResult execute(Empty args) {
        // Don't do anything without an Internet connection.
        if (!networkManager.isOnline()) {
            return ActionResult.pending("Device is offline");
        }

        // Connected to the Internet, check policy change.
        previousPolicy = policyManager.getActivePolicy();
        policyManager.enqueueTask(this);
        // Stays running until the task calls onSuccess or onFailure, which then report the final
        // result.
        return ActionResult.running("Updating policy…");
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
        // An aborted task is taken as loss of connection and fails with code -1 and no back-off
        // policy.
        if (result.isAborted()) {
            onResult(ActionResult.failure(-1, MESSAGE_NO_CONNECTION));
            return;
        }
        String description = ThrowableUtils.getErrorDescription(result.getError());
        // Retries about every 10 minutes with 50% randomness, for example between 5 and 15
        // minutes, up to 10 attempts.
        BackOffPolicyBuilder builder = new BackOffPolicyBuilder()
            .setInitialInterval(10, TimeUnit.MINUTES).setInitialRandomness(0.5f).setMaxInterval(10, TimeUnit.MINUTES).setRandomness(0.5f)
            .setMaxAttempts(10);
        onResult(ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, description).setBackOffPolicy(builder));
    }

    @Override
    public void onSuccess(BackgroundTask task, DevicePolicy result) {
        // Compares the saved previous policy with the current one and reports the outcome.
        onResult(createResult(previousPolicy, result));
    }

    /**
     * Creates the most suitable result for the given previous and now current policy.
     * @param before Active policy before the update.
     * @param after Active policy after the update.
     * @return Appropriate result action for the change.
     */
    private ActionResult createResult(DevicePolicy before, DevicePolicy after) {
        // Objects.equals treats two null policies as equal, so null before and null after gives
        // the unchanged message.
        if (Objects.equals(before, after)) {
            return createResult(MESSAGE_POLICY_UNCHANGED, after);
        }
        // Default policies count as no policy: going from a default policy to a real one is an
        // insert, and from a real one to a default one is a delete.
        if (before != null && !before.isDefault()) {
            if (after != null && !after.isDefault()) {
                if (Objects.equals(before.getUuid(), after.getUuid())) {
                    return createResult(MESSAGE_POLICY_UPDATE, before, after);
                }
                return createResult(MESSAGE_POLICY_CHANGE, before, after);
            }
            return createResult(MESSAGE_POLICY_DELETE, before);
        }
        // Also reached when both policies are default but not equal; after is then passed to
        // createResult and must not be null.
        return createResult(MESSAGE_POLICY_INSERT, after);
    }
}
