/*
 * Dagger Factory producing a FileCacheDao from ActivityModule and a typed AppDatabase provider.
 */
package app.di2;

import app.dao.FileCacheDao;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileCacheDaoFactory implements Factory {
  private final ActivityModule module;

  private final Provider<AppDatabase> provider;

  public FileCacheDaoFactory(ActivityModule module, Provider<AppDatabase> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FileCacheDao get() {
    // The database is fetched from the provider on every get, then handed to the module.
    return provideFileCacheDao(module, provider.get());
  }

  public static FileCacheDaoFactory create(ActivityModule module,
      Provider<AppDatabase> provider) {
    return new FileCacheDaoFactory(module, provider);
  }

  public static FileCacheDao provideFileCacheDao(ActivityModule module, AppDatabase db) {
    // The DAO comes from ActivityModule.provideUserDao, whose name differs from the DAO type, so
    // trace the call rather than the name; a null result throws.
    return Preconditions.checkNotNull(module.provideUserDao(db));
  }
}
