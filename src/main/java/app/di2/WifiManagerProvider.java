/*
 * Supplies WifiManager from AppProviderModule.getWifiManager for the Context resolved on each get.
 */
package app.di2;

import android.content.Context;
import android.net.wifi.WifiManager;
import javax.inject.Provider;

public final class WifiManagerProvider implements Provider<WifiManager> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  public WifiManagerProvider(AppProviderModule module, inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    // Each get asks the module again, so any reuse of the WifiManager is up to getWifiManager.
    return provideWifiManager(module, contextProvider.get());
  }

  public static WifiManagerProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    return new WifiManagerProvider(module, contextProvider);
  }

  public static WifiManager provideWifiManager(AppProviderModule instance, Context context) {
    // Returned without checkNotNull, so a null WifiManager reaches callers unchanged.
    return instance.getWifiManager(context);
  }
}
