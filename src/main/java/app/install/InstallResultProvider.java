package app.install;

import app.policy.DeviceStorageApi;

/**
 * Provider that exposes the Installer as a DeviceStorageApi.
 */
public final class InstallResultProvider implements b3.e_2 {
  private final DeviceModule module;

  private final c3.a_2 installProvider;

  public InstallResultProvider(DeviceModule module, c3.a_2 installProvider) {
    this.module = module;
    this.installProvider = installProvider;
  }

  @Override
  public DeviceStorageApi get() {
    return provideResult(module, (Installer) installProvider.get());
  }

  public static InstallResultProvider create(DeviceModule module, c3.a_2 installProvider) {
    return new InstallResultProvider(module, installProvider);
  }

  /**
   * The result of toResult is passed through b3.h_2.d before the cast.
   */
  public static DeviceStorageApi provideResult(DeviceModule instance, Installer installer) {
    return (DeviceStorageApi) b3.h_2.d(instance.toResult(installer));
  }
}
