package app.di2;

import di.Preconditions;
import di.Provider;
import com.google.gson.Gson;
import rest.Retrofit;
import http.HttpClient;

/**
 * Supplies the Retrofit from provideLiveRetrofit, a separate instance from RetrofitProvider's.
 */
public final class LiveRetrofitProvider implements Provider<Retrofit> {
  private final NetworkModule module;

  private final inject.Provider<Gson> gsonProvider;

  /**
   * Despite its name this yields the HttpClient.
   */
  private final inject.Provider<HttpClient> settingsProvider;

  public LiveRetrofitProvider(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<HttpClient> settingsProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Retrofit get() {
    // Gson and HttpClient are resolved on every get, so each call builds a fresh Retrofit.
    return provideLiveRetrofit(module, gsonProvider.get(), settingsProvider.get());
  }

  public static LiveRetrofitProvider create(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<HttpClient> settingsProvider) {
    return new LiveRetrofitProvider(module, gsonProvider, settingsProvider);
  }

  public static Retrofit provideLiveRetrofit(NetworkModule instance, Gson gson, HttpClient client) {
    // A null Retrofit fails here rather than at a use site.
    return Preconditions.checkNotNull(instance.provideLiveRetrofit(gson, client));
  }
}
