/*
 * Connects HttpClientFactory to injection: get takes an OkHttpClient from clientProvider and
 * passes it to provideCallFactory, which wraps it with EventSources.createFactory.
 */
package app.di2;

import okhttp3.sse.EventSource.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Supplies the event source factory built on the injected OkHttpClient.
 */
public final class CallFactoryProvider implements Provider<Factory> {
  private final HttpClientFactory factory;

  private final inject.Provider<OkHttpClient> clientProvider;

  public CallFactoryProvider(HttpClientFactory factory,
      inject.Provider<OkHttpClient> clientProvider) {
    this.factory = factory;
    this.clientProvider = clientProvider;
  }

  @Override
  public Factory get() {
    // A new factory is built on every get, and its event sources use the client that
    // clientProvider returned for that call.
    return provideCallFactory(factory, clientProvider.get());
  }

  public static CallFactoryProvider create(HttpClientFactory factory,
      inject.Provider<OkHttpClient> clientProvider) {
    return new CallFactoryProvider(factory, clientProvider);
  }

  public static Factory provideCallFactory(HttpClientFactory instance,
      OkHttpClient client) {
    // Dagger's checkNotNull throws NullPointerException if createCallFactory yields null.
    return Preconditions.checkNotNull(instance.createCallFactory(client));
  }
}
