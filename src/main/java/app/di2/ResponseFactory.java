package app.di2;

import app.action3.BaseUrlInterceptor;
import app.action3.DeviceHeaderInterceptor;

import dagger.internal.Factory;
import inject.Preconditions;

import javax.inject.Provider;

/**
 * Yields the same K3.z_2 type as RequestFactory but builds it through createLongTimeoutClient. The
 * binding, not the type, tells the two clients apart.
 */
public final class ResponseFactory implements Factory<K3.z_2> {
  private final HttpClientFactory module;

  private final Provider<DeviceHeaderInterceptor> sessionProvider;

  private final Provider<BaseUrlInterceptor> contextProvider;

  private final Provider<K3.c_2> settingsProvider;

  public ResponseFactory(HttpClientFactory module,
      Provider<DeviceHeaderInterceptor> sessionProvider,
      Provider<BaseUrlInterceptor> contextProvider,
      Provider<K3.c_2> settingsProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public K3.z_2 get() {
    return provideResponse(module, sessionProvider.get(), contextProvider.get(), settingsProvider.get());
  }

  public static ResponseFactory create(HttpClientFactory module,
      Provider<DeviceHeaderInterceptor> sessionProvider,
      Provider<BaseUrlInterceptor> contextProvider,
      Provider<K3.c_2> settingsProvider) {
    return new ResponseFactory(module, sessionProvider, contextProvider, settingsProvider);
  }

  public static K3.z_2 provideResponse(HttpClientFactory module,
      DeviceHeaderInterceptor session, BaseUrlInterceptor context, K3.c_2 settings) {
    // If createLongTimeoutClient returns null, this fails here rather than injecting null.
    return Preconditions.checkNotNullFromProvides(module.createLongTimeoutClient(session, context, settings));
  }
}
