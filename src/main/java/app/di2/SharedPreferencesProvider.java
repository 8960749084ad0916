/*
 * Supplies SharedPreferences from AppProviderModule.getSharedPreferences for the Context resolved
 * on each get.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesProvider implements Provider<SharedPreferences> {
  private final AppProviderModule module;

  private final inject.Provider<Context> contextProvider;

  public SharedPreferencesProvider(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // A new lookup happens on every get, so sharing depends on what the module returns for that
    // Context.
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static SharedPreferencesProvider create(AppProviderModule module,
      inject.Provider<Context> contextProvider) {
    return new SharedPreferencesProvider(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppProviderModule instance,
      Context context) {
    // checkNotNull turns a null preferences object into a NullPointerException.
    return Preconditions.checkNotNull(instance.getSharedPreferences(context));
  }
}
