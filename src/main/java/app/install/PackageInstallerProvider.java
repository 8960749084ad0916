package app.install;

import app.packages.FileOpener;
import app.policy.CoroutineScopes;

import android.content.Context;
import android.content.pm.PackageInstaller;

/**
 * Provider that builds a new AppInstaller on every get().
 */
public final class PackageInstallerProvider implements b3.e_2 {
  private final c3.a_2 contextProvider;

  private final c3.a_2 installerProvider;

  private final c3.a_2 storeProvider;

  private final c3.a_2 requestProvider;

  public PackageInstallerProvider(c3.a_2 contextProvider, c3.a_2 installerProvider,
      c3.a_2 storeProvider, c3.a_2 requestProvider) {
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

  public static PackageInstallerProvider create(c3.a_2 contextProvider,
      c3.a_2 installerProvider, c3.a_2 storeProvider, c3.a_2 requestProvider) {
    return new PackageInstallerProvider(contextProvider, installerProvider, storeProvider, requestProvider);
  }

  public static AppInstaller provideInstaller(Context context, PackageInstaller installer,
      FileOpener fileOpener, CoroutineScopes coroutineScopes) {
    return new AppInstaller(context, installer, fileOpener, coroutineScopes);
  }
}
