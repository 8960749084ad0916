package app.di2;

import app.action3.BaseUrlInterceptor;

import dagger.internal.Factory;
import inject.Preconditions;

import javax.inject.Provider;

/**
 * Builds K3.z_2 through createPlainClient. Unlike the other client factories, it takes no
 * DeviceHeaderInterceptor.
 */
public final class ChannelFactory implements Factory<K3.z_2> {
  private final HttpClientFactory module;

  private final Provider<BaseUrlInterceptor> contextProvider;

  private final Provider<K3.c_2> settingsProvider;

  public ChannelFactory(HttpClientFactory module, Provider<BaseUrlInterceptor> contextProvider,
      Provider<K3.c_2> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public K3.z_2 get() {
    return provideChannel(module, contextProvider.get(), settingsProvider.get());
  }

  public static ChannelFactory create(HttpClientFactory module,
      Provider<BaseUrlInterceptor> contextProvider,
      Provider<K3.c_2> settingsProvider) {
    return new ChannelFactory(module, contextProvider, settingsProvider);
  }

  public static K3.z_2 provideChannel(HttpClientFactory module, BaseUrlInterceptor context,
      K3.c_2 settings) {
    // If createPlainClient returns null, this fails here rather than injecting null.
    return Preconditions.checkNotNullFromProvides(module.createPlainClient(context, settings));
  }
}
