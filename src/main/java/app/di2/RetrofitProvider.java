/*
 * Supplies a Retrofit from NetworkModule.provideRetrofit, using Gson and an OkHttpClient drawn
 * from its providers on each get. ApiServiceProvider and StatusApiProvider take a Retrofit
 * provider and create their interfaces from whatever it returns.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.gson.Gson;
import retrofit2.Retrofit;
import okhttp3.OkHttpClient;

public final class RetrofitProvider implements Provider<Retrofit> {
  private final NetworkModule module;

  private final inject.Provider<Gson> gsonProvider;

  /**
   * Despite its name this yields the OkHttpClient.
   */
  private final inject.Provider<OkHttpClient> settingsProvider;

  /**
   * Only stores references; nothing is resolved until get.
   */
  public RetrofitProvider(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<OkHttpClient> settingsProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Retrofit get() {
    // Gson and OkHttpClient are resolved on every get, so each call builds a fresh Retrofit.
    return provideRetrofit(module, gsonProvider.get(), settingsProvider.get());
  }

  public static RetrofitProvider create(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<OkHttpClient> settingsProvider) {
    return new RetrofitProvider(module, gsonProvider, settingsProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, Gson gson, OkHttpClient client) {
    // A null Retrofit from the module throws a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideRetrofit(gson, client));
  }
}
