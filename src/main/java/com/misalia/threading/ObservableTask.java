/*
 * Base for observable tasks. It keeps listeners in a copy-on-write list and calls each one with
 * this task from onCompleted, which subclasses call when they finish. Null listeners are rejected
 * with an exception.
 */
package com.misalia.threading;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ObservableTask implements ObservableRunnable {
    /**
     * Copy-on-write lets a listener remove itself during onCompleted, as QueuedTaskExecutor does,
     * without disturbing the loop.
     */
    private final List<CompletionListener> mObservers = new CopyOnWriteArrayList<>();

    protected ObservableTask() {
        super();
    }

    @Override
    public void addObserver( CompletionListener observer ) {
        if ( observer == null ) throw new IllegalArgumentException( "Specified argument cannot be null: listener" );
        mObservers.add( observer );
    }

    protected void onCompleted() {
        for ( CompletionListener observer : mObservers ) {
            observer.onCompleted( this );
        }
    }

    @Override
    public void removeObserver( CompletionListener observer ) {
        mObservers.remove( observer );
    }
}
