/*
 * A Runnable that lets listeners register and be handed the task itself when it completes.
 */
package com.misalia.threading;

public interface ObservableRunnable extends Runnable {
    interface CompletionListener {
        void onCompleted( ObservableRunnable task );
    }

    void addObserver( CompletionListener observer );

    void removeObserver( CompletionListener observer );
}
