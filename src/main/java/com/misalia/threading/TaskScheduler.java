/*
 * Contract for queuing runnables, optionally under a tag, and cancelling by tag.
 */
package com.misalia.threading;

public interface TaskScheduler {
    void enqueue( Runnable runnable );

    void enqueue( Runnable runnable, Object tag );

    void cancel( Object tag );
}
