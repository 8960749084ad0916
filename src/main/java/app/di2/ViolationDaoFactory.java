/*
 * Dagger Factory producing a ViolationDao from ActivityModule and a typed AppDatabase provider.
 */
package app.di2;

import app.dao.ViolationDao;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViolationDaoFactory implements Factory {
  private final ActivityModule module;

  private final Provider<AppDatabase> provider;

  public ViolationDaoFactory(ActivityModule module, Provider<AppDatabase> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ViolationDao get() {
    // The typed provider needs no cast; the database is fetched anew on every get.
    return provideViolationDao(module, provider.get());
  }

  public static ViolationDaoFactory create(ActivityModule module,
      Provider<AppDatabase> provider) {
    return new ViolationDaoFactory(module, provider);
  }

  public static ViolationDao provideViolationDao(ActivityModule module, AppDatabase db) {
    // Obtained through ActivityModule.provideLogDao, whose name does not match the DAO type; a
    // null result throws.
    return Preconditions.checkNotNull(module.provideLogDao(db));
  }
}
