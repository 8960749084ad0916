/*
 * Tracks one asynchronous enable, disable or enforce run of a policy service and applies its
 * outcome. The constructor takes the service's PolicyState and lock, and setTargetStatus records
 * and saves the wanted status under that lock. When the background task ends, onSuccess or
 * onFailure route through success, failure or aborted into completed(). completed() runs once: on
 * success it commits the target status, posts an event and checks compliance. It then notifies the
 * PolicyListener, and the optional result listener last.
 */
package com.misalia.relution.model.policies;

import app.dao.PolicyStateDao;

import app.events.AppEvent;

import android.text.TextUtils;
import android.util.Log;

import com.misalia.relution.model.entities.common.Entity;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.Objects;

import app.timing.Stopwatch;

import app.packages.ThrowableUtils;

import logging.Logger2;

public class ConfigurationCallback implements BackgroundTask.TaskListener<Void> {

    /**
     * Shared counter for all callbacks; each constructor pre-increments it, so the first callback
     * gets id 1.
     */
    private static int CALLBACK_ID = 0;

    @FunctionalInterface
    public interface PolicyListener {

        void onCompleted(PolicyService policyService);

    }

    private final int callbackId;

    private final PolicyStateDao policyStateDao;
    private final PolicyService policyService;
    private final PolicyListener policyListener;

    /**
     * State and lock come from the policy service, so this callback reads and writes the same
     * PolicyState object that the service guards with that lock.
     */
    private final PolicyState state;
    private final Object stateLock;

    private final Stopwatch stopwatch = new Stopwatch();

    /**
     * Optional second listener that gets the task outcome after this callback has handled it; null
     * means nothing is forwarded.
     */
    private BackgroundTask.TaskListener<Void> resultListener;

    /**
     * isCompleted lets the body of completed() run only once; isSuccess decides whether completion
     * commits the target status.
     */
    private volatile boolean isCompleted;
    private volatile boolean isSuccess;

    private String errorMessage;
    private Throwable error;

    private void log(int level, String format, Object... args) {
        // The thread id is formatted as at least four hex digits, so thread 17 shows as 0011.
        Logger2.log(level, "%1$s @ %2$04x: %3$s", this, Thread.currentThread().getId(), String.format(format, args));
    }

    private void log(int level, Throwable error) {
        Logger2.log(level, error, "%1$s @ %2$04x", this, Thread.currentThread().getId());
    }

    private void log(Stopwatch stopwatch, String format, Object... args) {
        // Elapsed milliseconds use grouping separators of the default locale, so 1234 prints as
        // 1,234 in English.
        log(Log.INFO, "Took %,d ms to %s", stopwatch.getElapsedMillis(), String.format(format, args));
    }

    public ConfigurationCallback(
            AbstractPolicyService policyService,
            PolicyStateDao policyStateDao,
            PolicyListener policyListener) {

        this.policyStateDao = policyStateDao;

        this.callbackId = ++CALLBACK_ID;
        this.policyService = policyService;
        this.state = policyService.getState();
        this.stateLock = policyService.mPolicyStateLock;
        this.policyListener = policyListener;

        // Timing starts here and stops in completed(), so the logged duration covers creation to
        // completion.
        this.stopwatch.start();

    }

    private String commit() {
        synchronized (stateLock) {
            String targetStatus = state.getTargetStatus();
            // onCommitted runs before state.commit(), so it still sees the pending target status;
            // the value returned by commit() is what completed() logs.
            onCommitted(targetStatus);

            String previousStatus = state.commit();
            if (state.isChanged()) {
                Entity.save(policyStateDao, state);
            }

            return previousStatus;
        }
    }

    private void onCommitted(String targetStatus) {

        // Any target other than exactly ENABLED, including null, takes the disable branch.
        if (Objects.equals(targetStatus, "ENABLED")) {
            log(Log.INFO, "Policy enabled.");
            AppEvent.postInfo(policyService.getUuid());

            policyService.checkCompliance();
        } else {
            log(Log.INFO, "Policy disabled.");
            AppEvent.postAlert(policyService.getUuid());

            policyService.checkCompliance();
            // After the compliance check, a disable also resets the service's state.
            policyService.resetState();
        }
    }

    private void onCompleted() {
        if (policyListener != null) {
            policyListener.onCompleted(policyService);
        }

        AppEvent.postDebug(policyService.getUuid());
    }

    public void aborted(String format, Object... args) {
        this.errorMessage = String.format(format, args);
        completed();
    }

    public void completed() {
        // Later calls return at once, so after the first completion a success or failure neither
        // commits again nor notifies the listener again.
        if (isCompleted) {
            return;
        }

        isCompleted = true;

        stopwatch.stop();

        if (this.error != null) {
            log(Log.ERROR, this.error);
        } else if (!TextUtils.isEmpty(this.errorMessage)) {
            log(Log.WARN, this.errorMessage);
        }

        // Only success() sets this flag, so aborted and failed runs finish without committing the
        // target status.
        if (this.isSuccess) {
            String policyState = this.commit();
            log(this.stopwatch, "complete, policy is now %s", policyState);
        } else {
            log(this.stopwatch, "complete");
        }

        this.onCompleted();
    }

    public void failure(Throwable throwable) {
        this.errorMessage = ThrowableUtils.getStackTrace(throwable);
        this.error = throwable;
        completed();
    }

    public void success() {
        this.isSuccess = true;
        completed();
    }

    // ---------------------------------------------------------------------------------------------
    //
    // Getters & Setters
    //
    // ---------------------------------------------------------------------------------------------

    void setResultListener(BackgroundTask.TaskListener<Void> listener) {
        this.resultListener = listener;
    }

    /**
     * Sets the pending target status under the state lock, saves it if changed, and returns the
     * current committed status; asking for the status already held is logged as a warning instead
     * of info.
     */
    String setTargetStatus(
            String newTargetStatus) {

        String previousStatus;
        synchronized (stateLock) {
            this.state.setTargetStatus(newTargetStatus);
            previousStatus = this.state.getStatus();

            if (this.state.isChanged()) {
                Entity.save(this.policyStateDao, this.state);
            }
        }

        if (!Objects.equals(newTargetStatus, previousStatus)) {
            log(Log.INFO, "Transition from %s to %s", previousStatus, newTargetStatus);
        } else {
            log(Log.WARN, "Transition from %s to %s", previousStatus, newTargetStatus);
        }

        return previousStatus;
    }

    @Override
    public void onFailure(
            BackgroundTask task, TaskResult result) {

        // A cancelled task keeps only a message; other failures keep the throwable, which
        // completed() logs at error level.
        if (result.isAborted()) {
            aborted("%s has been cancelled.", task);
        } else {
            failure(result.getError());
        }

        // Forwarding happens after this callback has completed, so any commit is already done.
        if (this.resultListener != null) {
            this.resultListener.onFailure(task, result);
        }

    }

    @Override
    public String toString() {
        return String.format("PolicyCallback #%1$04x {%2$s}", callbackId, policyService.getName());
    }

    @Override
    public void onSuccess(BackgroundTask task, Void value) {
        success();

        if (this.resultListener != null) {
            this.resultListener.onSuccess(task, value);
        }
    }
}
