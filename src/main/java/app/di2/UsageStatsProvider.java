/*
 * Supplies UsageStatsManager from AppProviderModule.getUsageStatsManager for the Context resolved
 * on every get.
 */
package app.di2;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import javax.inject.Provider;

public final class UsageStatsProvider implements Provider<UsageStatsManager> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  public UsageStatsProvider(AppProviderModule module, inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UsageStatsManager get() {
    // get and the static provideUsageStats give the same result; the static form takes the module
    // and Context directly.
    return provideUsageStats(module, contextProvider.get());
  }

  public static UsageStatsProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    return new UsageStatsProvider(module, contextProvider);
  }

  public static UsageStatsManager provideUsageStats(AppProviderModule instance, Context context) {
    // No null check is applied, so a null from getUsageStatsManager passes straight to the caller.
    return instance.getUsageStatsManager(context);
  }
}
