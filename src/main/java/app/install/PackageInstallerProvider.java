/*
 * Dagger factory for AppInstaller: get resolves four raw providers, casts them to Context,
 * PackageInstaller, FileOpener and CoroutineScopes, and passes them to provideInstaller, which
 * constructs a new AppInstaller on each call.
 */
package app.install;

import app.packages.FileOpener;
import app.policy.CoroutineScopes;

import android.content.Context;
import android.content.pm.PackageInstaller;

public final class PackageInstallerProvider implements dagger.internal.Factory {
  private final javax.inject.Provider contextProvider;

  private final javax.inject.Provider installerProvider;

  private final javax.inject.Provider storeProvider;

  /**
   * storeProvider supplies the FileOpener and requestProvider supplies the CoroutineScopes;
   * swapped bindings only fail at the casts in get.
   */
  private final javax.inject.Provider requestProvider;

  public PackageInstallerProvider(javax.inject.Provider contextProvider, javax.inject.Provider installerProvider,
      javax.inject.Provider storeProvider, javax.inject.Provider requestProvider) {
    this.contextProvider = contextProvider;
    this.installerProvider = installerProvider;
    this.storeProvider = storeProvider;
    this.requestProvider = requestProvider;
  }

  @Override
  public AppInstaller get() {
    return provideInstaller((Context) contextProvider.get(), (PackageInstaller) installerProvider.get(),
        (FileOpener) storeProvider.get(), (CoroutineScopes) requestProvider.get());
  }

  public static PackageInstallerProvider create(javax.inject.Provider contextProvider,
      javax.inject.Provider installerProvider, javax.inject.Provider storeProvider, javax.inject.Provider requestProvider) {
    return new PackageInstallerProvider(contextProvider, installerProvider, storeProvider, requestProvider);
  }

  public static AppInstaller provideInstaller(Context context, PackageInstaller installer,
      FileOpener fileOpener, CoroutineScopes coroutineScopes) {
    return new AppInstaller(context, installer, fileOpener, coroutineScopes);
  }
}
