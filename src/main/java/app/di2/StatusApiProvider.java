/*
 * Supplies DeviceApi by creating it, through NetworkModule.provideDeviceApi, from the Retrofit
 * that retrofitProvider returns.
 */
package app.di2;

import app.codec.DeviceApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class StatusApiProvider implements Provider<DeviceApi> {
  private final NetworkModule module;

  private final inject.Provider<Retrofit> retrofitProvider;

  public StatusApiProvider(NetworkModule module, inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceApi get() {
    // The interface is created anew on every get from whatever Retrofit is resolved at that
    // moment.
    return provideStatusApi(module, retrofitProvider.get());
  }

  public static StatusApiProvider create(NetworkModule module,
      inject.Provider<Retrofit> retrofitProvider) {
    return new StatusApiProvider(module, retrofitProvider);
  }

  public static DeviceApi provideStatusApi(NetworkModule instance, Retrofit retrofit) {
    // A NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNull(instance.provideDeviceApi(retrofit));
  }
}
