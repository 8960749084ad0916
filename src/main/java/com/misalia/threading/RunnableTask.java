/*
 * Template for observable tasks: run calls internalRun and then onCompleted in a finally block, so
 * observers are told even when internalRun throws.
 */
package com.misalia.threading;

public abstract class RunnableTask extends ObservableTask {
    protected RunnableTask() {
        super();
    }

    protected abstract void internalRun();

    @Override
    public final void run() {
        try {
            internalRun();
        } finally {
            onCompleted();
        }
    }
}
