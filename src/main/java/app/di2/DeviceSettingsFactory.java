/*
 * Dagger Factory that hands out the EventBus from AppProviderModule.getDeviceSettings, needing no
 * other inputs.
 */
package app.di2;

import org.greenrobot.eventbus.EventBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceSettingsFactory implements Factory {
  private final AppProviderModule module;

  public DeviceSettingsFactory(AppProviderModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideDeviceSettings(module);
  }

  public static DeviceSettingsFactory create(AppProviderModule module) {
    return new DeviceSettingsFactory(module);
  }

  public static EventBus provideDeviceSettings(AppProviderModule instance) {
    // checkNotNull throws if the module ever returns null, instead of injecting null.
    return Preconditions.checkNotNull(instance.getDeviceSettings());
  }
}
