/*
 * Binds the Gson from AppProviderModule.provideGson; get takes no other input and null-checks the
 * module result.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.gson.Gson;

public final class GsonProvider implements Provider<Gson> {
  private final AppProviderModule module;

  public GsonProvider(AppProviderModule module) {
    this.module = module;
  }

  public static GsonProvider create(AppProviderModule module) {
    return new GsonProvider(module);
  }

  public static Gson provideGson(AppProviderModule instance) {
    // SecondaryGsonProvider draws its Gson from createApiGson, so the two bindings come from
    // different module methods.
    return Preconditions.checkNotNull(instance.provideGson());
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }
}
