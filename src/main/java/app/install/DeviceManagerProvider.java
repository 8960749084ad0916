/*
 * Dagger factory that delegates to DeviceModule.getDeviceManager with the provided Context. The
 * module returns null when the system service lookup throws, and this factory passes that null on
 * unchecked, unlike the install factories that use checkNotNullFromProvides.
 */
package app.install;

import android.content.Context;

import com.telrevel.android.sdk.device.ImwDeviceManager;

public final class DeviceManagerProvider implements dagger.internal.Factory {
  private final DeviceModule module;

  private final javax.inject.Provider contextProvider;

  public DeviceManagerProvider(DeviceModule module, javax.inject.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImwDeviceManager get() {
    return provideDeviceManager(module, (Context) contextProvider.get());
  }

  public static DeviceManagerProvider create(DeviceModule module, javax.inject.Provider contextProvider) {
    return new DeviceManagerProvider(module, contextProvider);
  }

  public static ImwDeviceManager provideDeviceManager(DeviceModule instance, Context context) {
    return instance.getDeviceManager(context);
  }
}
