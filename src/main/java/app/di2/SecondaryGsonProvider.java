/*
 * Binds a Gson from AppProviderModule.createApiGson, a different source from the provideGson used
 * by GsonProvider.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.gson.Gson;

public final class SecondaryGsonProvider implements Provider<Gson> {
  private final AppProviderModule module;

  public SecondaryGsonProvider(AppProviderModule module) {
    this.module = module;
  }

  public static SecondaryGsonProvider create(AppProviderModule module) {
    return new SecondaryGsonProvider(module);
  }

  public static Gson provideSecondaryGson(AppProviderModule instance) {
    // The module result is null-checked, so a null Gson throws a NullPointerException instead of
    // being injected.
    return Preconditions.checkNotNull(instance.createApiGson());
  }

  @Override
  public Gson get() {
    return provideSecondaryGson(module);
  }
}
