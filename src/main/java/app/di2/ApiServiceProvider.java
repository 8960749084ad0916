/*
 * Supplies ApiService by resolving a Retrofit from retrofitProvider on each get and passing it to
 * NetworkModule.provideApiService, which builds the interface with retrofit.create.
 */
package app.di2;

import service.ApiService;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiServiceProvider implements Provider<ApiService> {
  private final NetworkModule module;

  private final inject.Provider<Retrofit> retrofitProvider;

  public ApiServiceProvider(NetworkModule module,
      inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    // The Retrofit is fetched on every call, so whether instances are shared depends on how
    // retrofitProvider is bound.
    return provideApiService(module, retrofitProvider.get());
  }

  public static ApiServiceProvider create(NetworkModule module,
      inject.Provider<Retrofit> retrofitProvider) {
    return new ApiServiceProvider(module, retrofitProvider);
  }

  public static ApiService provideApiService(NetworkModule instance, Retrofit retrofit) {
    // checkNotNull turns a null module result into a NullPointerException instead of returning it.
    return Preconditions.checkNotNull(instance.provideApiService(retrofit));
  }
}
