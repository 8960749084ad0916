/*
 * Dagger factory for Installer: get resolves the context, the provider cast to RebootCapable and
 * the device manager, then provideInstaller asks DeviceModule.createInstaller for the instance.
 */
package app.install;

import app.policy.RebootCapable;

import android.content.Context;

import com.telrevel.android.sdk.device.ImwDeviceManager;

public final class InstallerProvider implements dagger.internal.Factory {
  private final DeviceModule module;

  private final javax.inject.Provider contextProvider;

  private final javax.inject.Provider hotspotProvider;

  private final javax.inject.Provider managerProvider;

  public InstallerProvider(DeviceModule module, javax.inject.Provider contextProvider,
      javax.inject.Provider hotspotProvider, javax.inject.Provider managerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.hotspotProvider = hotspotProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public Installer get() {
    return provideInstaller(module, (Context) contextProvider.get(), (RebootCapable) hotspotProvider.get(),
        (ImwDeviceManager) managerProvider.get());
  }

  public static InstallerProvider create(DeviceModule module, javax.inject.Provider contextProvider,
      javax.inject.Provider hotspotProvider, javax.inject.Provider managerProvider) {
    return new InstallerProvider(module, contextProvider, hotspotProvider, managerProvider);
  }

  /**
   * The result of createInstaller is passed through Preconditions.checkNotNullFromProvides before the cast.
   */
  public static Installer provideInstaller(DeviceModule instance, Context context, RebootCapable rebootCapable,
      ImwDeviceManager manager) {
    // createInstaller builds a WifiHotspotController from the reboot-capable provider and the
    // manager and does not use the context; a null result throws a NullPointerException from
    // checkNotNullFromProvides. The manager itself may be null, since DeviceModule returns null
    // when its lookup fails.
    return (Installer) dagger.internal.Preconditions.checkNotNullFromProvides(instance.createInstaller(context, rebootCapable, manager));
  }
}
