/*
 * Supplies a TaskScheduler built by AppProviderModule.createMdmQueue from a Context and a
 * DeviceStatusState, both resolved again on every get. The static provideTaskRunner lets callers
 * build the same result without an instance.
 */
package app.di2;

import android.content.Context;
import app.sse.DeviceStatusState;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.misalia.threading.TaskScheduler;

public final class ContextTaskRunnerProvider implements Provider<TaskScheduler> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  /**
   * Supplies the DeviceStatusState passed as the second argument to createMdmQueue.
   */
  private final inject.Provider<DeviceStatusState> settingsProvider;

  public ContextTaskRunnerProvider(AppProviderModule module,
      inject.Provider<Context> contextProvider, inject.Provider<DeviceStatusState> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TaskScheduler get() {
    return provideTaskRunner(module, contextProvider.get(), settingsProvider.get());
  }

  public static ContextTaskRunnerProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider, inject.Provider<DeviceStatusState> settingsProvider) {
    return new ContextTaskRunnerProvider(module, contextProvider, settingsProvider);
  }

  public static TaskScheduler provideTaskRunner(AppProviderModule instance, Context context,
      DeviceStatusState deviceStatusState) {
    // Arguments reach the module in the order context, then state; checkNotNull rejects a null
    // result with a NullPointerException.
    return Preconditions.checkNotNull(instance.createMdmQueue(context, deviceStatusState));
  }
}
