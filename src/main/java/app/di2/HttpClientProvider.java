/*
 * Builds the OkHttpClient binding by resolving a BaseUrlInterceptor and a Cache on every get and
 * passing them to HttpClientFactory.createBaseClient. Because the Cache is resolved on each call,
 * clients built here share a response store only if the Cache binding returns a single instance.
 */
package app.di2;

import app.action3.BaseUrlInterceptor;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttpClient from createBaseClient.
 */
public final class HttpClientProvider implements Provider<OkHttpClient> {
  private final HttpClientFactory factory;

  /**
   * Yields the BaseUrlInterceptor passed as the first argument to createBaseClient.
   */
  private final inject.Provider<BaseUrlInterceptor> settingsProvider;

  /**
   * Despite its name this yields the Cache.
   */
  private final inject.Provider<Cache> clientProvider;

  public HttpClientProvider(HttpClientFactory factory,
      inject.Provider<BaseUrlInterceptor> settingsProvider, inject.Provider<Cache> clientProvider) {
    this.factory = factory;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(factory, settingsProvider.get(), clientProvider.get());
  }

  public static HttpClientProvider create(HttpClientFactory factory,
      inject.Provider<BaseUrlInterceptor> settingsProvider, inject.Provider<Cache> clientProvider) {
    return new HttpClientProvider(factory, settingsProvider, clientProvider);
  }

  public static OkHttpClient provideHttpClient(HttpClientFactory instance,
      BaseUrlInterceptor baseUrlInterceptor, Cache cache) {
    // A null client from the factory becomes a NullPointerException instead of being returned.
    return Preconditions.checkNotNull(instance.createBaseClient(baseUrlInterceptor, cache));
  }
}
