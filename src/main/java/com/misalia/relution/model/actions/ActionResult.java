package com.misalia.relution.model.actions;

import app.time.BackOffPolicy;

import android.text.TextUtils;

import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.concurrent.TimeUnit;

import app.packages.ThrowableUtils;

/**
 * Represents the result of an executed {@link Action}.
 */
public final class ActionResult {
    /**
     * These state values are stored and compared as plain integers, so their numbers must stay
     * stable.
     */
    public static final int STATE_RUNNING = 0x0;
    public static final int STATE_PENDING = 0x1;
    public static final int STATE_SUCCESS = 0x2;
    public static final int STATE_FAILURE = 0x3;
    public static final int STATE_ABORTED = 0x4;

    private static final String ARGUMENT_LESS_THAN_ZERO = "The specified argument must be equal to or greater than zero: ";

    /** Represents an abort reason when an action has failed. */
    private final int errorCode;
    /** The current state assigned to this action once its execution has finished. */
    private final int state;
    /** Stores the message that will be stored with the action model in the database. */
    private final String message;
    /** Represents the local variable holding the exception object when an action failure occurred. */
    private Throwable error;
    /** Represents the human-readable representation of an error which was occurred on executing the action. */
    private final String errorMessage;
    /** Gets or sets a flag indicating whether the UI should be notified about changing actions. */
    private boolean suppressStatusUpdate;
    /**
     * Every result starts with the default policy unless setBackOffPolicy replaces it.
     */
    private BackOffPolicy backOffPolicy = BackOffPolicy.DEFAULT;
    /** Represents the timeout delay in milliseconds when this action must be aborted. */
    private long timeoutDelay;
    /** Gets or sets the internal state of the parent to ensure that the action will not generate a race condition. */
    private int internalState;

    /**
     * Initializes a new <code>ActionResult</code>.
     * 
     * @param state
     *            The state considered for the action.
     * @param format
     *            The formatted message.
     * @param errorCode
     *            An integer representing an error.
     * @param error
     *            The exception that occurred while executing the action.
     */
    @SuppressWarnings("SameParameterValue")
    private ActionResult(int state, String format, int errorCode, Throwable error) {
        // The error description is computed from the throwable first, then the throwable itself is
        // kept so hasError() and getError() can expose it.
        this(state, format, errorCode, ThrowableUtils.getErrorDescription(error));
        this.error = error;
    }

    /**
     * Initializes a new <code>ActionResult</code>.
     * 
     * @param state
     *            The state considered for the action.
     * @param message
     *            The formatted message.
     * @param errorCode
     *            An integer representing an error, <strong>but not restricted to HTTP errors</strong>.
     * @param errorMessage
     *            The human-readable error to be stored to the database.
     */
    private ActionResult(int state, String message, int errorCode, String errorMessage) {
        this.state = state;
        this.message = message;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    private static String formatMessage(String format, Object... args) {
        // A null format stays null rather than being formatted, so results can carry no message; a
        // format with mismatched arguments throws from String.format.
        return format == null ? null : String.format(format, args);
    }

    /**
     * Generates an new <code>ActionResult</code> representing a cancelled action.
     * 
     * @return A canceled <code>ActionResult</code>.
     */
    public static ActionResult cancelled() {
        // A cancelled result has no message and error code 0, but its error message is the fixed
        // text "Cancelled".
        return new ActionResult(STATE_ABORTED, null, 0, "Cancelled");
    }

    /**
     * Generates a new <code>ActionResult</code> representing a failed action.
     * 
     * @param errorCode
     *            The error code to be assigned to the action.
     * @param message
     *            The formatted exception message.
     * @param args
     *            Any parameters to be formatted.
     * @return A failed <code>ActionResult</code>.
     */
    public static ActionResult failure(int errorCode, String message, Object... args) {
        // For failures the formatted text goes into the error message, not the message, so
        // hasMessage() is false and onResult logs nothing for it at info level.
        message = formatMessage(message, args);
        return new ActionResult(STATE_FAILURE, null, errorCode, message);
    }

    /**
     * Generates a new <code>ActionResult</code> representing a failed action.
     * 
     * @param errorCode
     *            The error code to be assigned to the action.
     * @param error
     *            The exception that occurred while executing this {@link Action}.
     * @return A failed <code>ActionResult</code>.
     */
    public static ActionResult failure(int errorCode, Throwable error) {
        // Failures built from a throwable set the error field, so Action.onResult logs them
        // through the error logger.
        return new ActionResult(STATE_FAILURE, null, errorCode, error);
    }

    /**
     * Generates a new <code>ActionResult</code> representing a pending action.
     * 
     * @param message
     *            The formatted message.
     * @param args
     *            Any parameters to be formatted.
     * @return A pending <code>ActionResult</code>.
     */
    public static ActionResult pending(String message, Object... args) {
        message = formatMessage(message, args);
        // Non-failure results use an empty error message rather than null.
        return new ActionResult(STATE_PENDING, message, 0, "");
    }

    /**
     * Generates a new <code>ActionResult</code> representing a running action.
     * 
     * @param message
     *            The formatted message.
     * @param args
     *            Any parameters to be formatted.
     * @return A running <code>ActionResult</code>.
     */
    public static ActionResult running(String message, Object... args) {
        message = formatMessage(message, args);
        return new ActionResult(STATE_RUNNING, message, 0, "");
    }

    /**
     * Generates a new <code>ActionResult</code> representing a successful action.
     * 
     * @param message
     *            The formatted message.
     * @param args
     *            Any parameters to be formatted.
     * @return A successful <code>ActionResult</code>.
     */
    public static ActionResult success(String message, Object... args) {
        message = formatMessage(message, args);
        return new ActionResult(STATE_SUCCESS, message, 0, "");
    }

    public long getBackOffInterval(ActionModel action) {
        // The interval grows with the parent's retry count according to the policy's strategy, so
        // the same result gives different delays on later retries.
        int retryCount = action.getRetryCount();
        return backOffPolicy.getStrategy().getInterval(retryCount);
    }

    /**
     * Gets an exception object describing the failure of an action.
     * 
     * @return An {@link Throwable} instance when this instance represents a failed error; otherwise
     *         <code>null</code>.
     */
    public Throwable getError() {
        return error;
    }

    /**
     * Gets an error code indicating the type of failure.
     * 
     * @return An error code when this action has a failure state; otherwise 0.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Gets the human-readable representation of an error which was occurred on executing the action.
     * 
     * @return A <code>String</code> containing the error message of this action.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Gets the internal state of the parent to ensure that the action will not generate a race
     * condition.
     * 
     * @return The internal state of the parent.
     */
    public int getInternalState() {
        return internalState;
    }

    /**
     * Gets a string describing the state contained in this action.
     * 
     * @return The message describing the state of this action.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Gets the timeout delay the action must consider for times out.
     * 
     * @return The timeout delay of this action.
     */
    public long getTimeoutDelay() {
        return timeoutDelay;
    }

    /**
     * Gets a flag which indicates if this action encountered an error and threw an exception.
     * 
     * @return <code>true</code> if this action contains exception; otherwise <code>false</code>.
     */
    boolean hasError() {
        return error != null;
    }

    /**
     * Gets a flag which indicates if this action has any message.
     * 
     * @return <code>true</code> if this action has any message; otherwise <code>false</code>.
     */
    boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    /**
     * Gets a value indicating whether this action has been canceled.
     * 
     * @return <code>true</code> if this action has been canceled; otherwise <code>false</code>.
     */
    public boolean isCancelled() {
        return state == STATE_ABORTED;
    }

    /**
     * Gets a value indicating whether this action is completed (canceled, failure or
     * success).
     * 
     * @return <code>true</code> if this action is completed; otherwise <code>false</code>.
     */
    public boolean isCompleted() {
        // Running and pending are the only states not counted as completed.
        return state == STATE_ABORTED || state == STATE_FAILURE || state == STATE_SUCCESS;
    }

    /**
     * Gets a value indicating whether this action has failed.
     * 
     * @return <code>true</code> if this action has failed; otherwise <code>false</code>.
     */
    public boolean isFailure() {
        return state == STATE_FAILURE;
    }

    /**
     * Gets a value indicating whether this action is pending.
     * 
     * @return <code>true</code> if this action is pending; otherwise <code>false</code>.
     */
    public boolean isPending() {
        return state == STATE_PENDING;
    }

    /**
     * Gets a value indicating whether this action is in running state.
     * 
     * @return <code>true</code> if this action is running; otherwise <code>false</code>.
     */
    public boolean isRunning() {
        return state == STATE_RUNNING;
    }

    /**
     * Gets a value indicating whether this action is on success state.
     * 
     * @return <code>true</code> if this action is on success state; otherwise <code>false</code>.
     */
    public boolean isSuccess() {
        return state == STATE_SUCCESS;
    }

    /**
     * Gets a flag indicating whether the UI should be notified about changing actions.
     * 
     * @return <code>true</code> if it is prohibited to notify the UI; otherwise <code>false</code>.
     */
    public boolean isSuppressStatusUpdate() {
        return suppressStatusUpdate;
    }

    /**
     * Sets the back off policy used for retry.
     * 
     * @param policy
     *            The policy to be used for retrying.
     * @return The current instance to chain method calls.
     */
    public ActionResult setBackOffPolicy(BackOffPolicy policy) {
        backOffPolicy = policy;
        return this;
    }

    /**
     * Sets the internal state of the parent to ensure that the action will not generate a race
     * condition.
     * 
     * @param internalState
     *            The state to be defined.
     * @return The current instance to chain method calls.
     */
    ActionResult setInternalState(int internalState) {
        this.internalState = internalState;
        return this;
    }

    /**
     * Sets a flag indicating whether the UI should be notified about changing actions.
     * 
     * @param suppressStatusUpdate
     *            <code>true</code> if it is prohibited to notify the UI; otherwise
     *            <code>false</code>.
     * @return The current instance to chain method calls.
     */
    public ActionResult setSuppressStatusUpdate(boolean suppressStatusUpdate) {
        this.suppressStatusUpdate = suppressStatusUpdate;
        return this;
    }

    /**
     * Sets the timeout delay in milliseconds based on the specified timeout and time unit.
     * 
     * @param timeout
     *            The timeout which specifies after how much time of time, an executing action
     *            <strong>must</strong> be aborted.
     * @param unit
     *            The unit which the specified timeout is being represented in.
     * @return The current instance to chain method calls.
     * @throws IllegalArgumentException
     *             Thrown if <em>timeout</em> is less than zero.
     */
    public ActionResult setTimeout(long timeout, TimeUnit unit) {
        // Negative timeouts are rejected before conversion; zero is allowed.
        if (timeout < 0) {
            String message = ARGUMENT_LESS_THAN_ZERO + "timeout";
            throw new IllegalArgumentException(message);
        }

        // The delay is always held in milliseconds, for example 2 minutes becomes 120000.
        timeoutDelay = unit.toMillis(timeout);

        return this;
    }
}
