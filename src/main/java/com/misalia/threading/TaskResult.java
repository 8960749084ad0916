/*
 * Immutable task outcome in one of three states (failure, success or aborted), with an optional
 * value and an optional error. Instances come only from the static factories.
 */
package com.misalia.threading;

public class TaskResult {
    /**
     * toString matches states by the literal values 1 and 2, so these codes and its cases must
     * stay in step.
     */
    private static int STATE_FAILURE = 0;
    private static int STATE_SUCCESS = 1;
    private static int STATE_ABORTED = 2;

    private final Object value;
    private final Throwable error;
    private final int state;

    private TaskResult( Object value, Throwable error, int state ) {
        this.value = value;
        this.error = error;
        this.state = state;
    }

    public static TaskResult aborted() {
        return new TaskResult( null, null, STATE_ABORTED );
    }

    public static TaskResult abortedWith( Object value ) {
        return new TaskResult( value, null, STATE_ABORTED );
    }

    public static TaskResult failedWith( Object value, Throwable error ) {
        return new TaskResult( value, error, STATE_FAILURE );
    }

    public static TaskResult failed( Throwable error ) {
        return new TaskResult( null, error, STATE_FAILURE );
    }

    public static TaskResult succeeded() {
        return new TaskResult( null, null, STATE_SUCCESS );
    }

    public static TaskResult succeededWith( Object value ) {
        return new TaskResult( value, null, STATE_SUCCESS );
    }

    public Object getValue() {
        return value;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * Failure has no check of its own; a result is a failure when both isAborted and isSucceeded
     * are false.
     */
    public boolean isAborted() {
        return state == STATE_ABORTED;
    }

    public boolean isSucceeded() {
        return state == STATE_SUCCESS;
    }

    @Override
    public String toString() {
        // Any other state, which here is only STATE_FAILURE, prints "Failure".
        switch ( state ) {
            case 1:
                return "Success";
            case 2:
                return "Aborted";
        }
        return "Failure";
    }
}
