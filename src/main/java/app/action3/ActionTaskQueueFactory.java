/*
 * Builds named ActionTaskQueue instances. createQueue takes the Android context, the executor, the
 * processor factory and the device status state from its four providers. It combines them with the
 * name, deduplication limit and listener given by the caller. newInstance does the same from
 * supplied values.
 */
package app.action3;

import android.content.Context;

import app.action2.ActionFactoryProvider2;
import app.sse.DeviceStatusState;
import inject.Provider;

import java.util.concurrent.Executor;

public final class ActionTaskQueueFactory {
  private final Provider queueProvider;

  private final Provider executorProvider;

  private final Provider processorFactoryProvider;

  private final Provider managerProvider;

  public ActionTaskQueueFactory(Provider queueProvider, Provider executorProvider,
      Provider processorFactoryProvider, Provider managerProvider) {
    this.queueProvider = queueProvider;
    this.executorProvider = executorProvider;
    this.processorFactoryProvider = processorFactoryProvider;
    this.managerProvider = managerProvider;
  }

  public static ActionTaskQueueFactory create(Provider queueProvider, Provider executorProvider,
      Provider processorFactoryProvider, Provider managerProvider) {
    return new ActionTaskQueueFactory(queueProvider, executorProvider, processorFactoryProvider, managerProvider);
  }

  public ActionTaskQueue createQueue(String name, int deduplicationLimit,
      ActionTaskQueue.ActionTaskListener taskListener) {
    // The providers are untyped and cast here by position. queueProvider must yield a Context and
    // managerProvider a DeviceStatusState, or this call throws ClassCastException.
    return newInstance((Context) queueProvider.get(), (Executor) executorProvider.get(), (ActionFactoryProvider2) processorFactoryProvider.get(), (DeviceStatusState) managerProvider.get(), name, deduplicationLimit, taskListener);
  }

  public static ActionTaskQueue newInstance(Context context, Executor executor,
      ActionFactoryProvider2 processorFactory, DeviceStatusState statusState, String name,
      int deduplicationLimit, ActionTaskQueue.ActionTaskListener taskListener) {
    return new ActionTaskQueue(context, executor, processorFactory, statusState , name,
        deduplicationLimit, taskListener);
  }
}
