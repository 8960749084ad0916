/*
 * Sends device details to the server as an action whose outcome arrives asynchronously. While
 * offline, execute() returns pending; otherwise it hands this object to the enrollment manager as
 * the listener for sendDeviceInfo, turns kiosk mode off and reports running. The later onSuccess
 * or onFailure callback turns the background task's result into the action's final result through
 * onResult, and timeouts still count as success.
 */
package com.misalia.relution.model.actions;

import app.time.BackOffPolicyBuilder;

import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceManager;
import app.policy.NetworkManager;

import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.packages.ThrowableUtils;

/**
 * Action that refreshes devices data.
 */
public class RefreshDeviceInfoAction extends Action<Action.Empty> implements BackgroundTask.TaskListener<Void> {

    /** Sending device details. */
    private static final String MESSAGE_WORKING = "Gathering data…";

    /** Success updating device details. */
    private static final String MESSAGE_SUCCESS = "Device info has been sent";

    /** Device info sent to server but some data timed out. */
    private static final String MESSAGE_TIMEOUT = "Device info has been sent, some data could not be retrieved";

    /** Device is offline. */
    private static final String MESSAGE_OFFLINE = "Device is offline";

    /** Canceled due to offline status. */
    private static final String MESSAGE_NO_CONNECTION = "Cannot send device details, device is offline, will retry in two hours.";

    private final DeviceEnrollmentManager deviceManager;
    private final DeviceManager policyManager;
    private final NetworkManager networkManager;

    public RefreshDeviceInfoAction(DeviceEnrollmentManager deviceManager, DeviceManager policyManager, ActionModel parent, ActionCallback listener, NetworkManager networkManager) {
        super(parent, new Empty(), listener);
        this.deviceManager = deviceManager;
        this.policyManager = policyManager;
        this.networkManager = networkManager;
    }

    @Override
    protected ActionResult execute(Action.Empty args) {
        // Don't do anything without an Internet connection.
        if (!networkManager.isOnline()) {
            return ActionResult.pending(MESSAGE_OFFLINE);
        }
        // Passing this as the listener is what routes the outcome back to onSuccess or onFailure;
        // execute itself never reports completion.
        deviceManager.sendDeviceInfo(1, this);

        // Runs on every online execution, however the send later ends.
        policyManager.setKioskMode(false);

        return ActionResult.running(MESSAGE_WORKING);
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
        if (result.isAborted()) {
            // Aborted tasks fail with code -1 and, unlike other errors, carry no back-off policy.
            onResult(ActionResult.failure(-1, MESSAGE_NO_CONNECTION));
            return;
        }

        // On timeout, some properties could not be retrieved, but the info was sent to the server.
        Throwable error = result.getError();
        // Checked before the generic path, so a TimeoutException, meaning only some properties
        // were missing, yields success instead of a retried failure.
        if (ThrowableUtils.isOfType(error, TimeoutException.class)) {
            onResult(ActionResult.success(MESSAGE_TIMEOUT));
            return;
        }

        String description = ThrowableUtils.getErrorDescription(error);
        // Initial and maximum intervals are both 10 minutes, so retries stay about 10 minutes
        // apart, each jittered by a 0.5 randomness factor, for at most 10 attempts.
        BackOffPolicyBuilder builder = new BackOffPolicyBuilder()
            .setInitialInterval(10, TimeUnit.MINUTES).setInitialRandomness(0.5f).setMaxInterval(10, TimeUnit.MINUTES).setRandomness(0.5f)
            .setMaxAttempts(10);
        onResult(ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, description).setBackOffPolicy(builder));
    }

    @Override
    public void onSuccess(BackgroundTask task, Void result) {
        onResult(ActionResult.success(MESSAGE_SUCCESS));
    }
}
