/*
 * Supplies a PackageManager obtained from AppProviderModule.getPackageManager for the Context
 * resolved on every get.
 */
package app.di2;

import android.content.Context;
import android.content.pm.PackageManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PackageManagerProvider implements Provider<PackageManager> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  public PackageManagerProvider(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    // get and the static providePackageManager give the same result; the static form takes the
    // module and Context explicitly.
    return providePackageManager(module, contextProvider.get());
  }

  public static PackageManagerProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    return new PackageManagerProvider(module, contextProvider);
  }

  public static PackageManager providePackageManager(AppProviderModule instance, Context context) {
    // Null results are rejected with a NullPointerException, so a successful get always returns a
    // PackageManager.
    return Preconditions.checkNotNull(instance.getPackageManager(context));
  }
}
