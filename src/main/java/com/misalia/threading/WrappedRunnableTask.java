/*
 * Adapts a plain Runnable into an observable task: run calls the wrapped runnable, and
 * RunnableTask then notifies observers. A null runnable is rejected.
 */
package com.misalia.threading;

public class WrappedRunnableTask extends RunnableTask {
    /**
     * Package-visible so QueuedTaskExecutor can match an active wrapper to the original runnable
     * when cancelling.
     */
    final Runnable runnable;

    public WrappedRunnableTask( Runnable runnable ) {
        if ( runnable == null ) throw new IllegalArgumentException( "The specified argument cannot be null: runnable" );
        this.runnable = runnable;
    }

    @Override
    protected void internalRun() {
        runnable.run();
    }
}
