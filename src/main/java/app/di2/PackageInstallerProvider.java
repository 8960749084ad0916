/*
 * Supplies a PackageInstaller from AppProviderModule.getPackageInstaller2 for the Context resolved
 * on each get.
 */
package app.di2;

import android.content.Context;
import android.content.pm.PackageInstaller;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PackageInstallerProvider implements Provider<PackageInstaller> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  public PackageInstallerProvider(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageInstaller get() {
    // The Context is fetched on every call, so each get can hand the module a different Context if
    // that binding yields new ones.
    return providePackageInstaller(module, contextProvider.get());
  }

  public static PackageInstallerProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    return new PackageInstallerProvider(module, contextProvider);
  }

  public static PackageInstaller providePackageInstaller(AppProviderModule instance,
      Context context) {
    // checkNotNull means the module must return a non-null installer for the given Context, or a
    // NullPointerException is thrown here.
    return Preconditions.checkNotNull(instance.getPackageInstaller2(context));
  }
}
