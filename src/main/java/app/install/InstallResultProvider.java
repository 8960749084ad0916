/*
 * Dagger factory that turns the provided Installer into a DeviceStorageApi through
 * DeviceModule.toResult, which is an identity upcast.
 */
package app.install;

import app.policy.DeviceStorageApi;

public final class InstallResultProvider implements dagger.internal.Factory {
  private final DeviceModule module;

  private final javax.inject.Provider installProvider;

  public InstallResultProvider(DeviceModule module, javax.inject.Provider installProvider) {
    this.module = module;
    this.installProvider = installProvider;
  }

  @Override
  public DeviceStorageApi get() {
    return provideResult(module, (Installer) installProvider.get());
  }

  public static InstallResultProvider create(DeviceModule module, javax.inject.Provider installProvider) {
    return new InstallResultProvider(module, installProvider);
  }

  /**
   * The result of toResult is passed through Preconditions.checkNotNullFromProvides before the cast.
   */
  public static DeviceStorageApi provideResult(DeviceModule instance, Installer installer) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // missing installer fails here.
    return (DeviceStorageApi) dagger.internal.Preconditions.checkNotNullFromProvides(instance.toResult(installer));
  }
}
