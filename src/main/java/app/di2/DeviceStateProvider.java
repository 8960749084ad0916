package app.di2;

import android.content.Context;
import di.Provider;
import work.WorkManagerHelper;

/**
 * Supplies WorkManagerHelper from the module's getWorkManager for the given Context.
 */
public final class DeviceStateProvider implements Provider<WorkManagerHelper> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  public DeviceStateProvider(AppProviderModule module, inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManagerHelper get() {
    // Context is resolved on every get, not cached.
    return provideDeviceState(module, contextProvider.get());
  }

  public static DeviceStateProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    return new DeviceStateProvider(module, contextProvider);
  }

  public static WorkManagerHelper provideDeviceState(AppProviderModule instance, Context context) {
    // No null check here, so a null from the module passes through to callers.
    return instance.getWorkManager(context);
  }
}
