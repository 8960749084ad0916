/*
 * Dagger factory that yields an OkHttpClient from HttpClientFactory.createPlainClient, given a
 * BaseUrlInterceptor and an okhttp3.Cache. Each get() fetches both dependencies from their
 * providers and passes them through the static provideChannel.
 */
package app.di2;

import app.action3.BaseUrlInterceptor;

import dagger.internal.Factory;
import inject.Preconditions;

import javax.inject.Provider;

/**
 * Builds okhttp3.OkHttpClient through createPlainClient. Unlike the other client factories, it takes no
 * DeviceHeaderInterceptor.
 */
public final class ChannelFactory implements Factory<okhttp3.OkHttpClient> {
  private final HttpClientFactory module;

  private final Provider<BaseUrlInterceptor> contextProvider;

  private final Provider<okhttp3.Cache> settingsProvider;

  public ChannelFactory(HttpClientFactory module, Provider<BaseUrlInterceptor> contextProvider,
      Provider<okhttp3.Cache> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public okhttp3.OkHttpClient get() {
    // Providers are asked on every call and nothing is stored here, so how often a client is built
    // depends on how the binding is scoped.
    return provideChannel(module, contextProvider.get(), settingsProvider.get());
  }

  public static ChannelFactory create(HttpClientFactory module,
      Provider<BaseUrlInterceptor> contextProvider,
      Provider<okhttp3.Cache> settingsProvider) {
    return new ChannelFactory(module, contextProvider, settingsProvider);
  }

  /**
   * Static, so component code can build the client without a factory instance.
   */
  public static okhttp3.OkHttpClient provideChannel(HttpClientFactory module, BaseUrlInterceptor context,
      okhttp3.Cache settings) {
    return Preconditions.checkNotNullFromProvides(module.createPlainClient(context, settings));
  }
}
