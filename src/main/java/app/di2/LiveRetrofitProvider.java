/*
 * Supplies a Retrofit from NetworkModule.provideLiveRetrofit, which sets up Gson conversion, the
 * call adapter factories, a fixed base URL and the resolved OkHttpClient. It mirrors
 * RetrofitProvider except for the module method it calls.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.gson.Gson;
import retrofit2.Retrofit;
import okhttp3.OkHttpClient;

public final class LiveRetrofitProvider implements Provider<Retrofit> {
  private final NetworkModule module;

  private final inject.Provider<Gson> gsonProvider;

  /**
   * Despite its name this yields the OkHttpClient.
   */
  private final inject.Provider<OkHttpClient> settingsProvider;

  /**
   * Only stores references; Gson and the client are not resolved until get.
   */
  public LiveRetrofitProvider(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<OkHttpClient> settingsProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Retrofit get() {
    // Gson and OkHttpClient are resolved on every get, so each call builds a fresh Retrofit.
    return provideLiveRetrofit(module, gsonProvider.get(), settingsProvider.get());
  }

  public static LiveRetrofitProvider create(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<OkHttpClient> settingsProvider) {
    return new LiveRetrofitProvider(module, gsonProvider, settingsProvider);
  }

  public static Retrofit provideLiveRetrofit(NetworkModule instance, Gson gson, OkHttpClient client) {
    // checkNotNull throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNull(instance.provideLiveRetrofit(gson, client));
  }
}
