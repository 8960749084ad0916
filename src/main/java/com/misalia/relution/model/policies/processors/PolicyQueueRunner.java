/*
 * Works through a queue of policy services one at a time, turning each into a runner through the
 * same factory that chose which services to queue. run starts the stopwatch and asks the base
 * executor to start a task if it is idle. The base class then drives peekNextTask, executeTask and
 * removeNextTask. When the queue runs dry, onCompleted stops the stopwatch, reports to the
 * callback and then notifies each observer.
 */
package com.misalia.relution.model.policies.processors;

import app.action3.PolicyProcessor;
import app.timing.Stopwatch;

import com.misalia.relution.model.policies.PolicyService;
import com.misalia.threading.ObservableRunnable;
import com.misalia.threading.QueuedTaskExecutor;

import app.executors.TaskExecutors;

import logging.Logger2;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

public class PolicyQueueRunner extends QueuedTaskExecutor implements ObservableRunnable {

  private static final String TAG = PolicyQueueRunner.class.getSimpleName();

  /**
   * Holds only the services the factory admitted, in the order it added them. The head is the
   * service whose runner is current or next.
   */
  private final Queue<PolicyService> mQueue;
  /**
   * Copy-on-write, so observers can be added or removed while onCompleted iterates over them.
   */
  private final List<CompletionListener> mObservers = new CopyOnWriteArrayList<>();
  private final PolicyProcessor.PolicyRunCallback mCallback;

  private final Stopwatch mStopwatch = new Stopwatch();

  private final PolicyRunnerFactory mFactory;

  public PolicyQueueRunner(PolicyRunnerFactory factory,
                           List<PolicyService> policyServices,
                           PolicyProcessor.PolicyRunCallback callback) {
    super(TaskExecutors.defaultExecutor(), TAG);
    mFactory = factory;
    mQueue = new ArrayDeque<>(policyServices.size());
    factory.queue(mQueue, policyServices);
    mCallback = callback;
  }

  @Override
  public void addObserver(CompletionListener observer) {
    Objects.requireNonNull(observer);
    mObservers.add(observer);
  }

  @Override
  protected void executeTask(ObservableRunnable runnable) {
    Logger2.tag(TAG).log("Policy queue runner executes %s", runnable);
    runnable.run();
  }

  protected void onCompleted() {
    Logger2.tag(TAG).log("Policy queue runner completed, queue size %d", mQueue.size());
    mStopwatch.stop();
    if (null != mCallback) mCallback.onFinished(mStopwatch);
    for (CompletionListener observer : mObservers) {
      observer.onCompleted(this);
    }
  }

  @Override
  protected void onTaskQueueEmpty() {
    super.onTaskQueueEmpty();
    onCompleted();
  }

  @Override
  protected PolicyRunner peekNextTask() {
    PolicyService nextPolicyService = mQueue.peek();
    if (null == nextPolicyService) {
      return null;
    }

    // A new runner is built on every call, so two peeks at the same head yield two distinct runner
    // objects.
    return mFactory.createRunner(nextPolicyService);
  }

  @Override
  protected int removeNextTask() {
    super.removeNextTask();
    // The head is dropped only after the base class has done its own removal. The returned count
    // is what remains; for example, 3 queued becomes 2.
    mQueue.poll();
    return mQueue.size();
  }

  @Override
  public void removeObserver(CompletionListener observer) {
    mObservers.remove(observer);
  }

  @Override
  public final void run() {
    Logger2.tag(TAG).log("Run policy queue runner");
    mStopwatch.start();
    executeNextTaskIfIdle();
  }

  public int size() {
    return mQueue.size();
  }

  @Override
  public String toString() {
    return "PolicyQueueRunner{" +
        "mQueue=" + mQueue +
        '}';
  }
}
