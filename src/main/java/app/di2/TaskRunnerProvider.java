/*
 * Supplies a TaskScheduler from AppProviderModule.createIoQueue, built on the Executor resolved on
 * each get. The other scheduler providers use a Context and device state instead.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.misalia.threading.TaskScheduler;
import java.util.concurrent.Executor;

public final class TaskRunnerProvider implements Provider<TaskScheduler> {
  private final AppProviderModule module;

  private final inject.Provider<Executor> executorProvider;

  public TaskRunnerProvider(AppProviderModule module, inject.Provider<Executor> executorProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
  }

  @Override
  public TaskScheduler get() {
    return provideTaskRunner(module, executorProvider.get());
  }

  public static TaskRunnerProvider create(AppProviderModule module,
      inject.Provider<Executor> executorProvider) {
    return new TaskRunnerProvider(module, executorProvider);
  }

  public static TaskScheduler provideTaskRunner(AppProviderModule instance, Executor executor) {
    // A null scheduler from the module throws a NullPointerException here.
    return Preconditions.checkNotNull(instance.createIoQueue(executor));
  }
}
