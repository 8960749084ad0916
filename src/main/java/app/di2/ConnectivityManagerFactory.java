/*
 * Adapts AppProviderModule.getConnectivityManager to a Dagger Factory: get pulls a Context from
 * the held provider on each call and delegates through the static provideConnectivityManager.
 */
package app.di2;

import android.content.Context;
import android.net.ConnectivityManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory {
  private final AppProviderModule module;

  private final Provider context;

  public ConnectivityManagerFactory(AppProviderModule module, Provider context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public ConnectivityManager get() {
    // The raw Provider's value is cast to Context; no not-null check wraps this result, unlike the
    // queue and executor factories.
    return provideConnectivityManager(module, (Context) context.get());
  }

  public static ConnectivityManagerFactory create(AppProviderModule module,
      Provider context) {
    return new ConnectivityManagerFactory(module, context);
  }

  public static ConnectivityManager provideConnectivityManager(
      AppProviderModule instance, Context context) {
    return instance.getConnectivityManager(context);
  }
}
