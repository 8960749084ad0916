/*
 * Dagger Factory that builds the download TaskScheduler from the module and an executor provider.
 */
package app.di2;

import com.misalia.threading.TaskScheduler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class DownloadQueueFactory implements Factory {
  private final AppProviderModule module;

  private final Provider executor;

  public DownloadQueueFactory(AppProviderModule module, Provider executor) {
    this.module = module;
    this.executor = executor;
  }

  @Override
  public TaskScheduler get() {
    // Each get fetches an executor and calls createDownloadQueue, which constructs a new
    // QueuedTaskExecutor every time.
    return provideDownloadQueue(module, (Executor) executor.get());
  }

  public static DownloadQueueFactory create(AppProviderModule module, Provider executor) {
    return new DownloadQueueFactory(module, executor);
  }

  public static TaskScheduler provideDownloadQueue(AppProviderModule instance, Executor executor) {
    // Fails fast through checkNotNull if the module returns null.
    return Preconditions.checkNotNull(instance.createDownloadQueue(executor));
  }
}
