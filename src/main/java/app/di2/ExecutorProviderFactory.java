/*
 * Dagger Factory exposing the module's default executor, which the module takes from
 * TaskExecutors.defaultExecutor.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

/**
 * Provides the default {@link Executor} of the {@link AppProviderModule}.
 */
public final class ExecutorProviderFactory implements Factory {
  private final AppProviderModule module;

  public ExecutorProviderFactory(AppProviderModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideExecutor(module);
  }

  public static ExecutorProviderFactory create(AppProviderModule module) {
    return new ExecutorProviderFactory(module);
  }

  public static Executor provideExecutor(AppProviderModule instance) {
    // Throws through checkNotNull rather than injecting a null executor.
    return Preconditions.checkNotNull(instance.getDefaultExecutor());
  }
}
