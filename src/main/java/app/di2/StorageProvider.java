/*
 * Supplies a DevicePolicyHelper from AppProviderModule.createPreferenceHelper for the Context
 * resolved on every get.
 */
package app.di2;

import android.content.Context;
import app.policy.DevicePolicyHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageProvider implements Provider<DevicePolicyHelper> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  public StorageProvider(AppProviderModule module, inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DevicePolicyHelper get() {
    // Both the Context lookup and the helper creation repeat on each call; nothing is cached here.
    return provideStorage(module, contextProvider.get());
  }

  public static StorageProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    return new StorageProvider(module, contextProvider);
  }

  public static DevicePolicyHelper provideStorage(AppProviderModule instance, Context context) {
    // checkNotNull rejects a null helper with a NullPointerException.
    return Preconditions.checkNotNull(instance.createPreferenceHelper(context));
  }
}
