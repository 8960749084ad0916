package app.di2;

import eventsource.EventSource.EventSourceFactory;
import di.Preconditions;
import di.Provider;
import http.HttpClient;

/**
 * Supplies the event source factory built on the injected HttpClient.
 */
public final class CallFactoryProvider implements Provider<EventSourceFactory> {
  private final HttpClientFactory factory;

  private final inject.Provider<HttpClient> clientProvider;

  public CallFactoryProvider(HttpClientFactory factory,
      inject.Provider<HttpClient> clientProvider) {
    this.factory = factory;
    this.clientProvider = clientProvider;
  }

  @Override
  public EventSourceFactory get() {
    // The client is resolved on every get, so an unscoped binding yields a new client each time.
    return provideCallFactory(factory, clientProvider.get());
  }

  public static CallFactoryProvider create(HttpClientFactory factory,
      inject.Provider<HttpClient> clientProvider) {
    return new CallFactoryProvider(factory, clientProvider);
  }

  public static EventSourceFactory provideCallFactory(HttpClientFactory instance,
      HttpClient client) {
    // A null factory fails here rather than at a use site.
    return Preconditions.checkNotNull(instance.createCallFactory(client));
  }
}
