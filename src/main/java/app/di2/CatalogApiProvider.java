package app.di2;

import app.codec.CatalogApi;
import di.Preconditions;
import di.Provider;
import com.google.gson.Gson;
import http.HttpClient;

/**
 * Supplies CatalogApi, which builds its own Retrofit rather than taking the shared one.
 */
public final class CatalogApiProvider implements Provider<CatalogApi> {
  private final NetworkModule module;

  private final inject.Provider<Gson> gsonProvider;

  /**
   * Despite its name this yields the HttpClient.
   */
  private final inject.Provider<HttpClient> settingsProvider;

  public CatalogApiProvider(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<HttpClient> settingsProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public CatalogApi get() {
    // Gson and HttpClient are resolved on every get, so each call builds a fresh Retrofit.
    return provideCatalogApi(module, gsonProvider.get(), settingsProvider.get());
  }

  public static CatalogApiProvider create(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<HttpClient> settingsProvider) {
    return new CatalogApiProvider(module, gsonProvider, settingsProvider);
  }

  public static CatalogApi provideCatalogApi(NetworkModule instance, Gson gson,
      HttpClient client) {
    // A null API fails here rather than at a use site.
    return Preconditions.checkNotNull(instance.provideCatalogApi(gson, client));
  }
}
