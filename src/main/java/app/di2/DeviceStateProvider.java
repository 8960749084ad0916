/*
 * Resolves a Context on each get and passes it to provideDeviceState, the static entry point that
 * other code can call directly with its own module and Context.
 */
package app.di2;

import android.content.Context;
import javax.inject.Provider;
import androidx.work.WorkManager;

/**
 * Supplies WorkManager from the module's getWorkManager for the given Context.
 */
public final class DeviceStateProvider implements Provider<WorkManager> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  public DeviceStateProvider(AppProviderModule module, inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideDeviceState(module, contextProvider.get());
  }

  public static DeviceStateProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    return new DeviceStateProvider(module, contextProvider);
  }

  public static WorkManager provideDeviceState(AppProviderModule instance, Context context) {
    // No checkNotNull is applied, so whatever getWorkManager returns, including null, is passed
    // through.
    return instance.getWorkManager(context);
  }
}
