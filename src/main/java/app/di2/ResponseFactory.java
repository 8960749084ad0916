/*
 * Dagger factory that yields an OkHttpClient from HttpClientFactory.createLongTimeoutClient. It
 * takes the same three inputs as RequestFactory: a DeviceHeaderInterceptor, a BaseUrlInterceptor
 * and an okhttp3.Cache. Each get() fetches them fresh from their providers and hands them to the
 * static provideResponse. Since both factories produce the same Java type, swapping one for the
 * other compiles cleanly yet changes which client a consumer receives.
 */
package app.di2;

import app.action3.BaseUrlInterceptor;
import app.action3.DeviceHeaderInterceptor;

import dagger.internal.Factory;
import inject.Preconditions;

import javax.inject.Provider;

/**
 * Yields the same okhttp3.OkHttpClient type as RequestFactory but builds it through createLongTimeoutClient. The
 * binding, not the type, tells the two clients apart.
 */
public final class ResponseFactory implements Factory<okhttp3.OkHttpClient> {
  private final HttpClientFactory module;

  private final Provider<DeviceHeaderInterceptor> sessionProvider;

  private final Provider<BaseUrlInterceptor> contextProvider;

  private final Provider<okhttp3.Cache> settingsProvider;

  public ResponseFactory(HttpClientFactory module,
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
    // Nothing is cached, so each call yields whatever the providers and createLongTimeoutClient
    // produce at that moment.
    return provideResponse(module, sessionProvider.get(), contextProvider.get(), settingsProvider.get());
  }

  public static ResponseFactory create(HttpClientFactory module,
      Provider<DeviceHeaderInterceptor> sessionProvider,
      Provider<BaseUrlInterceptor> contextProvider,
      Provider<okhttp3.Cache> settingsProvider) {
    return new ResponseFactory(module, sessionProvider, contextProvider, settingsProvider);
  }

  /**
   * Static, so component code can build the client without a factory instance.
   */
  public static okhttp3.OkHttpClient provideResponse(HttpClientFactory module,
      DeviceHeaderInterceptor session, BaseUrlInterceptor context, okhttp3.Cache settings) {
    return Preconditions.checkNotNullFromProvides(module.createLongTimeoutClient(session, context, settings));
  }
}
