/*
 * Supplies a TaskScheduler from AppProviderModule.createPolicyQueue. On every call, get resolves a
 * Context and a DeviceStatusState from its two providers and passes them on.
 * ContextTaskRunnerProvider takes the same inputs but calls createMdmQueue instead.
 */
package app.di2;

import android.content.Context;
import app.sse.DeviceStatusState;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.misalia.threading.TaskScheduler;

public final class ConfiguredTaskRunnerProvider implements Provider<TaskScheduler> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  /**
   * Supplies the DeviceStatusState passed as the second argument to createPolicyQueue.
   */
  private final inject.Provider<DeviceStatusState> settingsProvider;

  public ConfiguredTaskRunnerProvider(AppProviderModule module,
      inject.Provider<Context> contextProvider, inject.Provider<DeviceStatusState> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TaskScheduler get() {
    return provideConfiguredTaskRunner(module, contextProvider.get(), settingsProvider.get());
  }

  public static ConfiguredTaskRunnerProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider, inject.Provider<DeviceStatusState> settingsProvider) {
    return new ConfiguredTaskRunnerProvider(module, contextProvider, settingsProvider);
  }

  public static TaskScheduler provideConfiguredTaskRunner(AppProviderModule instance,
      Context context, DeviceStatusState deviceStatusState) {
    // A null scheduler from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(instance.createPolicyQueue(context, deviceStatusState));
  }
}
