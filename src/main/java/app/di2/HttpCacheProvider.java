/*
 * Supplies the OkHttp Cache that NetworkModule.provideHttpCache places in the Context's cache
 * directory, resolving the Context on every get.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

public final class HttpCacheProvider implements Provider<Cache> {
  private final NetworkModule module;

  private final inject.Provider<Context> contextProvider;

  public HttpCacheProvider(NetworkModule module, inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // Each get builds a new Cache over the same directory unless the binding is scoped.
    return provideHttpCache(module, contextProvider.get());
  }

  public static HttpCacheProvider create(NetworkModule module,
      inject.Provider<Context> contextProvider) {
    return new HttpCacheProvider(module, contextProvider);
  }

  public static Cache provideHttpCache(NetworkModule instance, Context context) {
    // The module reads context.getCacheDir, so the Context must be usable when this runs; a null
    // Cache throws a NullPointerException.
    return Preconditions.checkNotNull(instance.provideHttpCache(context));
  }
}
