package com.misalia.threading;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import logging.Logger2;

/**
 *
 * Abstract background task class.
 *
 * <p>This class supports both synchronous and asynchronous ways of getting the task result.</p>
 *
 * <p><b>Synchronous</b></p>
 * To wait for task completion and get the result, call any of the following methods:
 *    <ul>
 *    <li>{@link #get()}</li>
 *    <li>{@link #get(long, java.util.concurrent.TimeUnit) get(long, TimeUnit)}</li>
 *    </ul>
 *
 * <p><b>Asynchronous</b></p>
 *
 * <p>When the task is finished, listener method (passed via a constructor) is invoked.
 * The method invocation depends on the thread, on which this task was created:</p>
 * <ul>
 * <li>If new task was created on the main (UI) thread, the listener will be executed on the
 * main thread.</li>
 * <li>Otherwise the listener method will be invoked directly on the thread that ran the task,
 * hence it is <b>important</b> not to perform lengthy operations in this method.</li>
 * </ul>
 *
 * <p>The status of an asynchronously executed task can be checked using any of following
 * methods:</p>
 * <ul>
 * <li>{@linkplain TaskListener task completion listener} - best way to get a result of asynchronous
 * work.</li>
 * <li>{@link #isCompleted()} - returns {@code true} if the task has finished and result is
 * available.</li>
 * </ul>
 *
 */
@SuppressWarnings("unused")
public abstract class BackgroundTask extends RunnableTask implements Future {

    /**
     * Interface for getting asynchronous results out of a task.
     *
     * @see BackgroundTask#BackgroundTask(TaskListener)
     */
    public interface TaskListener<T> {

        void onFailure(BackgroundTask task, TaskResult result);
        void onSuccess(BackgroundTask task, T result);
    }

    /**
     * Delivers a finished task's result to the listener; run either posted to the main looper or
     * inline on the worker thread, so it holds its own copy of task, result and listener.
     */
    private static class CompletionNotifier implements Runnable {

        private final BackgroundTask task;
        private final TaskResult result;
        private final TaskListener listener;

        CompletionNotifier(BackgroundTask task, TaskResult result, TaskListener listener) {

            this.task = task;
            this.result = result;
            this.listener = listener;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // A null result (execute returned null) or a null listener means no callback at all,
            // neither success nor failure.
            if (result != null && listener != null) {
                task.log(2, "Notify callback (%s)", result);

                if (result.isSucceeded()) {

                    Object value = result.getValue();
                    listener.onSuccess(task, value);
                }
                else {
                    listener.onFailure(task, result);
                }
            }
        }
    }

    /**
     * Shared counter with an unsynchronized increment, so ids are unique only while tasks are
     * constructed on one thread at a time.
     */
    private static int TASK_ID = 0;

    private final TaskListener mListener;
    private final boolean mInvokeListenerOnMainThread;
    /**
     * Counted down exactly once, after mResult is assigned; await on it is what makes mResult
     * visible to get() callers.
     */
    private final CountDownLatch mResultLatch = new CountDownLatch(1);

    private String description;
    private TaskResult mResult;

    public final int id = TASK_ID++;

    private volatile boolean mIsCompleted;
    private volatile boolean mIsCancelled;

    /**
     * Base constructor; remembers whether the listener is to be notified on the main thread.
     *
     * @param listener - task completion listener; may be {@code null}.
     */
    protected BackgroundTask(TaskListener listener) {

        mListener = listener;
        // Captured at construction, not at run time: a task built on the UI thread always notifies
        // via the main looper, whatever thread later runs it.
        mInvokeListenerOnMainThread = (Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * Logs a formatted message prefixed with this task's description and the current thread id.
     */
    protected void log(int priority, String format, Object... args) {

        String message = String.format(format, args);
        // Thread id is printed as at least four hex digits, e.g. thread 17 appears as "0011".
        Logger2.log(priority, "%1$s @ %2$04x: %3$s", toString(), Thread.currentThread().getId(), message);
    }

    protected void log(int priority, Throwable e) {

        Logger2.logThrowable(priority, e, "%1$s @ %2$04x", toString(), Thread.currentThread().getId());
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {

        try {

            return waitForResult(null, null);
        }
        catch (TimeoutException e) {
            // With a null timeout awaitLatch always returns true, so waitForResult cannot reach
            // the TimeoutException branch.
            throw new AssertionError(e);  // won't happen
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {

        return waitForResult(timeout, unit);
    }

    private Object waitForResult(Long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {

        // Aborted is checked before succeeded, so an aborted result surfaces as
        // CancellationException even if it also carries a value.
        if (awaitLatch(timeout, unit)) {

            if (mResult.isAborted())
                throw new CancellationException();
            else if (mResult.isSucceeded()) {

                return mResult.getValue();
            }
            else {
                // If execute returned null, mResult is null here and this dereference throws
                // NullPointerException rather than an ExecutionException.
                throw new ExecutionException(mResult.getError());
            }
        }
        else {
            throw new TimeoutException();
        }
    }

    private boolean awaitLatch(Long timeout, TimeUnit unit) throws InterruptedException {

        // A null timeout means wait without limit; a Long is used so that zero stays a valid "poll
        // once" timeout.
        if (timeout == null) {

            mResultLatch.await();
            return true;
        }
        else {
            return mResultLatch.await(timeout, unit);
        }
    }

    /**
     * Marks this task as cancelled.
     *
     * <p>This method has no effect if the task is already completed or cancelled.</p>
     *
     * @param mayInterruptIfRunning - has no effect.
     * @return {@code true} if request was accepted.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {

        // Cancelling only sets a flag; a running execute() is not stopped and still completes,
        // counts down the latch and notifies the listener.
        if (isDone())
            return false;
        else {
            log(2, "Requested to cancel");
            mIsCancelled = true;
            return true;
        }
    }

    /**
     * This method should contain work performed on the background thread.
     *
     * @return task execution result.
     * @throws IOException - any exception thrown during task execution is caught and turned
     * into a failed {@link TaskResult}.
     */
    protected abstract TaskResult execute() throws IOException, ClassNotFoundException,
        IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
                CertificateException;

    public int getId() {

        return id;
    }

    @Override
    protected void internalRun() {

        try {

            log(2, "Started");
            mResult = execute();
        }
        catch (Exception e) {

            mResult = TaskResult.failed(e);
            Logger2.logError(e);
        }
        finally {

            // Order matters: the completed flag and latch are set before the listener is notified,
            // so a listener calling get() or isCompleted() sees the finished state and never
            // blocks.
            mIsCompleted = true;
            mResultLatch.countDown();
            notifyCompletion(mResult);
            log(2, "Completed");
        }
    }

    private void notifyCompletion(TaskResult result) {

        log(2, "Completed (%s)", result);

        Runnable notifier = new CompletionNotifier(this, result, mListener);
        if (mInvokeListenerOnMainThread) {

            // A fresh Handler on the main looper is used because the worker thread may have no
            // looper of its own.
            new Handler(Looper.getMainLooper()).post(notifier);
        }
        else {
            notifier.run();
        }
    }

    /**
     * When task has been cancelled, returns {@code true}.
     *
     * @return {@code true} if this task has been cancelled; {@code false} otherwise.
     */
    @Override
    public boolean isCancelled() {

        return mIsCancelled;
    }

    /**
     * Returns {@code true} if the task has been completed.
     *
     * @return {@code true} when the task has been completed; {@code false} otherwise.
     */
    public boolean isCompleted() {
        return mIsCompleted;
    }

    @Override
    public boolean isDone() {

        return mIsCompleted || mIsCancelled;
    }

    /**
     * Returns this task readable description.
     *
     * @return task description.
     */
    @Override
    public String toString() {

        if (description == null) {

            // Built lazily and cached; the id is printed as four hex digits, e.g. id 26 gives
            // "Task #001a {Subclass}".
            description = String.format("Task #%1$04x {%2$s}", Integer.valueOf(id), getClass().getSimpleName());
        }
        return description;
    }
}
