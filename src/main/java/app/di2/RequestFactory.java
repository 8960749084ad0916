/*
 * Dagger factory that yields an OkHttpClient from HttpClientFactory.createAuthClient. It takes a
 * DeviceHeaderInterceptor, a BaseUrlInterceptor and an okhttp3.Cache, which ChannelFactory's plain
 * client does without. Each get() pulls all three dependencies from their providers at call time
 * and hands them to the static provideRequest, so the factory itself keeps no client.
 */
package app.di2;

import app.action3.BaseUrlInterceptor;
import app.action3.DeviceHeaderInterceptor;

import dagger.internal.Factory;
import inject.Preconditions;

import javax.inject.Provider;

public final class RequestFactory implements Factory<okhttp3.OkHttpClient> {
  private final HttpClientFactory module;

  private final Provider<DeviceHeaderInterceptor> sessionProvider;

  private final Provider<BaseUrlInterceptor> contextProvider;

  private final Provider<okhttp3.Cache> settingsProvider;

  public RequestFactory(HttpClientFactory module,
      Provider<DeviceHeaderInterceptor> sessionProvider,
      Provider<BaseUrlInterceptor> contextProvider,
      Provider<okhttp3.Cache> settingsProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public okhttp3.OkHttpClient get() {
    // Argument order matches createAuthClient's parameters: header interceptor, then base URL
    // interceptor, then cache.
    return provideRequest(module, sessionProvider.get(), contextProvider.get(), settingsProvider.get());
  }

  public static RequestFactory create(HttpClientFactory module,
      Provider<DeviceHeaderInterceptor> sessionProvider,
      Provider<BaseUrlInterceptor> contextProvider,
      Provider<okhttp3.Cache> settingsProvider) {
    return new RequestFactory(module, sessionProvider, contextProvider, settingsProvider);
  }

  /**
   * Static, so component code can build the client without a factory instance.
   */
  public static okhttp3.OkHttpClient provideRequest(HttpClientFactory module,
      DeviceHeaderInterceptor session, BaseUrlInterceptor context, okhttp3.Cache settings) {
    return Preconditions.checkNotNullFromProvides(module.createAuthClient(session, context, settings));
  }
}
