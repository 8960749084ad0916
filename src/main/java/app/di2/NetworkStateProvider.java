/*
 * Supplies the NetworkManager built by AppProviderModule.createNetworkMonitor from three system
 * services. On every get it resolves a PackageManager, a ConnectivityManager and a WifiManager
 * from separate providers, in that order, and hands them to the static provideNetworkState.
 */
package app.di2;

import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import app.policy.NetworkManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkStateProvider implements Provider<NetworkManager> {
  private final AppProviderModule module;

  private final inject.Provider<PackageManager> packageManagerProvider;

  private final inject.Provider<ConnectivityManager> connectivityManagerProvider;

  private final inject.Provider<WifiManager> wifiManagerProvider;

  public NetworkStateProvider(AppProviderModule module,
      inject.Provider<PackageManager> packageManagerProvider,
      inject.Provider<ConnectivityManager> connectivityManagerProvider,
      inject.Provider<WifiManager> wifiManagerProvider) {
    this.module = module;
    this.packageManagerProvider = packageManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public NetworkManager get() {
    // Java evaluates arguments left to right, so if an earlier provider throws, the later ones are
    // never called.
    return provideNetworkState(module, packageManagerProvider.get(), connectivityManagerProvider.get(), wifiManagerProvider.get());
  }

  public static NetworkStateProvider create(AppProviderModule module,
      inject.Provider<PackageManager> packageManagerProvider,
      inject.Provider<ConnectivityManager> connectivityManagerProvider,
      inject.Provider<WifiManager> wifiManagerProvider) {
    return new NetworkStateProvider(module, packageManagerProvider, connectivityManagerProvider, wifiManagerProvider);
  }

  public static NetworkManager provideNetworkState(AppProviderModule instance,
      PackageManager packageManager, ConnectivityManager connectivityManager,
      WifiManager wifiManager) {
    // The three managers reach the module in the same positions; a null monitor becomes a
    // NullPointerException.
    return Preconditions.checkNotNull(instance.createNetworkMonitor(packageManager, connectivityManager, wifiManager));
  }
}
