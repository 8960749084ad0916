/*
 * Runs submitted Runnables in FIFO order on a given Executor, with at most mMaxConcurrentTasks
 * running at once. enqueue adds to the queue, and optionally records the runnable under a tag,
 * then calls executeNextTaskIfIdle. That method moves the queue head into the active list, wraps a
 * plain runnable so its completion can be observed, and hands it to the executor. When a task
 * finishes it calls onCompleted, which drops it from the active list and starts the next one, so
 * the queue drains one completion at a time. Protected hooks let subclasses veto, observe or log
 * queue events.
 */
package com.misalia.threading;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import logging.Logger2;

public class QueuedTaskExecutor implements ObservableRunnable.CompletionListener, TaskScheduler {
    private final Executor mExecutor;
    /**
     * Guards the queue and both tag maps. The code takes mSyncActiveTaskList before this lock,
     * never the other way round, which keeps the two locks from deadlocking. The idle listener is
     * told with neither held: it may wait for a lock that a caller of enqueue holds.
     */
    private final Object mSyncRunnableQueue = new Object();
    private final Queue<Runnable> mRunnableQueue = new ArrayDeque<>();
    /**
     * Tag to runnables, used by cancel(tag); the map below is the reverse, so a runnable's tag
     * entry can be removed.
     */
    private final Map<Object, List<Runnable>> mMapTagToRunnable = new HashMap<>();
    private final Map<Runnable, Object> mMapRunnableToTag = new HashMap<>();
    private final Object mSyncActiveTaskList = new Object();
    /**
     * Holds what was handed to the executor: the runnable itself if it is observable, otherwise
     * its wrapper.
     */
    private final List<ObservableRunnable> mActiveTaskList = new ArrayList<>();
    private final String tag;
    private final int mMaxConcurrentTasks;
    
    public QueuedTaskExecutor(Executor executor, String tag) {
        // The default limit of 1 runs tasks strictly one after another.
        this(executor, tag, 1);
    }

    public QueuedTaskExecutor(Executor executor, String tag, int maxConcurrentTasks) {
        super();

        if ( executor == null ) throw new IllegalArgumentException( "The specified argument cannot be null: executor" );
        if ( maxConcurrentTasks < 1 ) throw new IllegalArgumentException( "The specified argument cannot be less then 1: maxConcurrentTasks" );
        mExecutor = executor;
        this.tag = tag;
        mMaxConcurrentTasks = maxConcurrentTasks;
    }

    private void addTaggedRunnable( Runnable runnable, Object tagged ) {
        // A null tag records nothing, so such runnables can be cancelled only by instance or
        // through cancel().
        if ( tagged == null ) return;
        synchronized ( mSyncRunnableQueue ) {
            List<Runnable> list = mMapTagToRunnable.get( tagged );
            if ( list == null ) {
                list = new ArrayList<>();
                mMapTagToRunnable.put( tagged, list );
            }
            list.add( runnable );
            mMapRunnableToTag.put( runnable, tagged );
        }
    }

    private ObservableRunnable wrapAsTask( Runnable runnable ) {
        // An observable runnable is used as is, so its own completion signal drives the queue. Any
        // other runnable is wrapped, and the wrapper signals completion in a finally block.
        if ( runnable instanceof ObservableRunnable ) {
            return (ObservableRunnable)runnable;
        }
        return new WrappedRunnableTask( runnable );
    }

    public final void cancel( Runnable runnable ) {
        // A still-queued runnable is removed first; otherwise it is cancelled if running. Only
        // Futures are actually stopped.
        dequeueRunnable( runnable );
        cancelIfActive( runnable );
    }

    @Override
    public final void cancel( Object tagged ) {
        if ( tagged == null ) return;
        // Works on a copy of the tag's list, because cancel(runnable) edits the tag maps during
        // the loop.
        List<Runnable> runnables = getTaggedRunnables( tagged );
        for ( Runnable runnable : runnables ) {
            cancel( runnable );
        }
    }

    public final void cancel() {
        // Empties the whole queue under the lock. Active tasks are then cancelled from a snapshot
        // and stay in the active list until they report completion.
        synchronized ( mSyncRunnableQueue ) {
            Iterator<Runnable> iterator = mRunnableQueue.iterator();
            while ( iterator.hasNext() ) {
                Runnable runnable = iterator.next();
                cancelRunnable( runnable );
                iterator.remove();
            }
        }
        List<ObservableRunnable> activeTasks = getActiveTasks();
        for ( ObservableRunnable runnable : activeTasks ) {
            cancelRunnable( runnable );
        }
    }

    protected void cancelIfActive( Runnable runnable ) {
        synchronized ( mSyncActiveTaskList ) {
            // A runnable that is not observable runs inside its wrapper, which the list holds.
            for ( ObservableRunnable task : mActiveTaskList ) {
                if ( task == runnable || task instanceof WrappedRunnableTask && ( (WrappedRunnableTask)task ).runnable == runnable ) {
                    // The check is made on the original runnable, not the wrapper, so it is the
                    // enqueued object that must be a Future.
                    cancelRunnable( runnable );
                }
            }
        }
    }

    protected void cancelRunnable( Runnable runnable ) {
        // Future.cancel(true) may interrupt the running thread; for any other runnable this does
        // nothing.
        if ( runnable instanceof Future ) {
            Future future = (Future)runnable;
            future.cancel( true );
        }
    }

    protected void dequeueRunnable( Runnable runnable ) {
        synchronized ( mSyncRunnableQueue ) {
            // Queue.remove uses equals and removes only the first match, so a runnable enqueued
            // twice leaves its second entry in place.
            if ( mRunnableQueue.remove( runnable ) ) {
                onRunnableDequeued( runnable );
                cancelRunnable( runnable );
                removeTaggedRunnable( runnable );
            }
        }
    }

    @Override
    public final void enqueue( Runnable runnable ) {
        enqueue( runnable, null );
    }

    @Override
    public final void enqueue( Runnable runnable, Object tagged ) {
        enqueueRunnable( runnable, tagged );
        executeNextTaskIfIdle();
    }

    protected void enqueueRunnable( Runnable runnable, Object tagged ) {
        int index;
        synchronized ( mSyncRunnableQueue ) {
            // The queue size before the add, used only in the log line.
            index = mRunnableQueue.size();
            mRunnableQueue.add( runnable );
            addTaggedRunnable( runnable, tagged );
        }
        Logger2.tag( tag ).debug( "Add %s into runnable queue (queued %d -> %d)", runnable, index, index + 1 );
    }

    /**
     * Starts at most one task per call, so one task is started for each enqueue and each
     * completion. Example: with a limit of 2 and two tasks active, a third enqueue returns at the
     * count check. When one of the two completes, onTaskCompleted calls here again and starts the
     * queued task.
     */
    protected void executeNextTaskIfIdle() {
        Logger2.tag( tag ).verbose("Execute next task if idle");

        ObservableRunnable task = null;
        boolean idle = false;
        try {
            synchronized ( mSyncActiveTaskList ) {
                int activeTaskCount = mActiveTaskList.size();
                if ( activeTaskCount >= mMaxConcurrentTasks ) {
                    Logger2.tag( tag ).verbose( "Active task count %d >= limit %d, ignore", activeTaskCount, mMaxConcurrentTasks );
                    return;
                }
                Runnable runnable;
                int queue;
                synchronized ( mSyncRunnableQueue ) {
                    runnable = peekNextTask();
                    if ( runnable == null ) {
                        onTaskQueueEmpty();
                        // The queue counts as idle only when nothing is waiting and nothing is
                        // running; the hook fires from finally, after both locks are released.
                        idle = activeTaskCount == 0;
                        return;
                    }
                    // Peek, check and remove all happen under one hold of the queue lock, so the
                    // head that was checked is the one removed.
                    if ( !shouldExecuteNextTask( runnable, activeTaskCount ) ) {
                        onTaskRejected( runnable, activeTaskCount );
                        return;
                    }
                    queue = removeNextTask();
                }
                task = wrapAsTask( runnable );
                // The observer is registered before the task is listed and executed, so a task
                // that finishes at once still reports back.
                task.addObserver( this );

                Logger2.tag( tag ).verbose( "Execute: %s (queued %d -> %d, active %d -> %d)", task, queue + 1, queue, activeTaskCount, activeTaskCount + 1 );
                mActiveTaskList.add( task );
                // Called with the active-list lock held. With an executor that runs tasks on the
                // calling thread, the task's onCompleted takes that lock again (locks are
                // reentrant) and starts the next task recursively.
                executeTask( task );
            }
        } catch ( Exception e ) {
            Logger2.tag( tag ).error( e );
            // If wrapping or executing throws, this drops the task from the active list and tries
            // the next one. task is null if the failure came before it was assigned.
            onCompleted( task );
        } finally {
            if ( idle ) onTaskQueueIdle();
        }
    }

    protected void executeTask( ObservableRunnable task ) {
        mExecutor.execute( task );
    }

    protected List<ObservableRunnable> getActiveTasks() {
        synchronized ( mSyncActiveTaskList ) {
            // Returns a copy, so callers iterate without holding the lock while tasks complete.
            return new ArrayList<>( mActiveTaskList );
        }
    }

    private List getTaggedRunnables( Object tagged ) {
        List<Object> list = new ArrayList<>();

        synchronized ( mSyncRunnableQueue ) {
            List<Runnable> storedList = mMapTagToRunnable.get( tagged );
            if ( storedList != null ) list.addAll( storedList );
        }

        return list;
    }

    public int getMaxConcurrentTasks() {
        return mMaxConcurrentTasks;
    }

    @Override
    public final void onCompleted( ObservableRunnable task ) {
        // Called on the thread that ran the task. The observer is detached before the task leaves
        // the active list.
        if ( task != null ) task.removeObserver( this );
        removeTaggedRunnable( task );

        synchronized ( mSyncActiveTaskList ) {
            int activeTaskCount = mActiveTaskList.size();
            Logger2.tag( tag ).verbose( "Completed: %s (active %d -> %d)", task, activeTaskCount, activeTaskCount - 1 );
            mActiveTaskList.remove( task );
        }
        // Runs outside the lock; by default it starts the next queued task.
        onTaskCompleted( task );
    }

    protected void onRunnableDequeued( Runnable runnable ) {
        Logger2.tag( tag ).verbose( "Removed task %s from queue", runnable );
    }

    protected void onTaskCompleted( ObservableRunnable task ) {
        executeNextTaskIfIdle();
    }

    /**
     * Called with both locks held, on every attempt that finds the queue empty.
     */
    protected void onTaskQueueEmpty() {
    }

    /**
     * Called with neither lock held, and only when the queue is empty and no task is active.
     */
    protected void onTaskQueueIdle() {
    }

    protected void onTaskRejected( Runnable runnable, int activeTaskCount ) {
        Logger2.tag( tag ).debug( "Task %s rejected (active %d)", runnable, activeTaskCount );
    }

    protected Runnable peekNextTask() {
        synchronized ( mSyncRunnableQueue ) {
            return mRunnableQueue.peek();
        }
    }

    protected int removeNextTask() {
        synchronized ( mSyncRunnableQueue ) {
            mRunnableQueue.poll();
            return mRunnableQueue.size();
        }
    }

    /**
     * The default always accepts. A subclass returning false leaves the head queued, which also
     * holds back everything behind it until a later call accepts it.
     */
    protected boolean shouldExecuteNextTask( Runnable runnable, int activeTaskCount ) {
        return true;
    }

    private void removeTaggedRunnable( Runnable runnable ) {
        if ( runnable == null ) return;
        synchronized ( mSyncRunnableQueue ) {
            Object tagged = mMapRunnableToTag.remove( runnable );
            if ( tagged != null ) {
                List<Runnable> list = mMapTagToRunnable.get( tagged );
                if ( list != null ) {
                    list.remove( runnable );
                    // Empty lists are dropped so tags do not pile up in the map.
                    if ( list.isEmpty() ) mMapTagToRunnable.remove( tagged );
                }
            }
        }
    }
}
