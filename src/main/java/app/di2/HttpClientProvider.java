package app.di2;

import app.action3.BaseUrlInterceptor;
import di.Preconditions;
import di.Provider;
import http.HttpCache;
import http.HttpClient;

/**
 * Supplies the HttpClient from createBaseClient.
 */
public final class HttpClientProvider implements Provider<HttpClient> {
  private final HttpClientFactory factory;

  /**
   * Despite its name this yields the BaseUrlInterceptor.
   */
  private final inject.Provider<BaseUrlInterceptor> settingsProvider;

  /**
   * Despite its name this yields the HttpCache.
   */
  private final inject.Provider<HttpCache> clientProvider;

  public HttpClientProvider(HttpClientFactory factory,
      inject.Provider<BaseUrlInterceptor> settingsProvider, inject.Provider<HttpCache> clientProvider) {
    this.factory = factory;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public HttpClient get() {
    // Interceptor and cache are resolved on every get, so each call builds a new client.
    return provideHttpClient(factory, settingsProvider.get(), clientProvider.get());
  }

  public static HttpClientProvider create(HttpClientFactory factory,
      inject.Provider<BaseUrlInterceptor> settingsProvider, inject.Provider<HttpCache> clientProvider) {
    return new HttpClientProvider(factory, settingsProvider, clientProvider);
  }

  public static HttpClient provideHttpClient(HttpClientFactory instance,
      BaseUrlInterceptor baseUrlInterceptor, HttpCache cache) {
    // createBaseClient ignores the interceptor, so the returned client has only the cache.
    return Preconditions.checkNotNull(instance.createBaseClient(baseUrlInterceptor, cache));
  }
}
