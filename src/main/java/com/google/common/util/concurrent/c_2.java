/*
 * Hooks a FutureCallback onto a ListenableFuture. a registers a listener that runs on the given
 * executor once the future completes; the listener reads the result through b and passes it to
 * onSuccess, or passes the thrown failure to onFailure. b demands a finished future, which holds
 * inside the listener.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import com.google.common.base.Preconditions;

public abstract class c_2 extends d_2 {
  private static final class a_2 implements Runnable {
    final FutureCallback f;
    final Future e;

    a_2(Future paramFuture, FutureCallback paramFutureCallback) {
      this.e = paramFuture;
      this.f = paramFutureCallback;
    }

    public void run() {
      Object object;
      try {
        object = b(this.e);
      } catch (ExecutionException t) {
        this.f.onFailure(t.getCause());
        return;
      } catch (RuntimeException t) {
        // Runtime exceptions and errors raised while reading the result also go to onFailure; each
        // return skips onSuccess.
        this.f.onFailure(t);
        return;
      } catch (Error t) {
        this.f.onFailure(t);
        return;
      }
      this.f.onSuccess(object);
    }

    public String toString() {
      return m1.d_2.a(this).c(this.f).toString();
    }
  }

  public static void a(
      ListenableFuture paramListenableFuture,
      FutureCallback paramFutureCallback,
      Executor paramExecutor) {
    // A null callback fails here at registration rather than later on the executor.
    Preconditions.checkNotNull(paramFutureCallback);
    paramListenableFuture.addListener(
        new a_2(paramListenableFuture, paramFutureCallback), paramExecutor);
  }

  public static Object b(Future paramFuture) throws ExecutionException {
    // Throws IllegalStateException when called on a future that has not completed.
    Preconditions.checkState(
        paramFuture.isDone(), "Future was expected to be done: %s", paramFuture);
    return g_2.a(paramFuture);
  }
}
