/*
 * Produces the CatalogApi client. get resolves Gson and an OkHttpClient, and
 * NetworkModule.provideCatalogApi builds a Retrofit with its own catalog base URL and creates the
 * interface from it.
 */
package app.di2;

import app.codec.CatalogApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.gson.Gson;
import okhttp3.OkHttpClient;

public final class CatalogApiProvider implements Provider<CatalogApi> {
  private final NetworkModule module;

  private final inject.Provider<Gson> gsonProvider;

  /**
   * Despite its name this yields the OkHttpClient.
   */
  private final inject.Provider<OkHttpClient> settingsProvider;

  /**
   * Only stores the module and both providers; nothing is resolved until get, so building this
   * object never touches Gson or the client.
   */
  public CatalogApiProvider(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<OkHttpClient> settingsProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public CatalogApi get() {
    // Gson and OkHttpClient are resolved on every get, so each call builds a fresh Retrofit.
    return provideCatalogApi(module, gsonProvider.get(), settingsProvider.get());
  }

  public static CatalogApiProvider create(NetworkModule module, inject.Provider<Gson> gsonProvider,
      inject.Provider<OkHttpClient> settingsProvider) {
    return new CatalogApiProvider(module, gsonProvider, settingsProvider);
  }

  public static CatalogApi provideCatalogApi(NetworkModule instance, Gson gson,
      OkHttpClient client) {
    // The module result is null-checked, so a null CatalogApi surfaces as a NullPointerException
    // here rather than at its first use.
    return Preconditions.checkNotNull(instance.provideCatalogApi(gson, client));
  }
}
