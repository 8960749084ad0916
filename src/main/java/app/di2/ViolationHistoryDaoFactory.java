/*
 * Dagger Factory producing a ViolationHistoryDao from ActivityModule and a typed AppDatabase
 * provider.
 */
package app.di2;

import app.dao.ViolationHistoryDao;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViolationHistoryDaoFactory implements Factory {
  private final ActivityModule module;

  private final Provider<AppDatabase> provider;

  public ViolationHistoryDaoFactory(ActivityModule module, Provider<AppDatabase> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ViolationHistoryDao get() {
    // Pulls the database from the provider on each call, with no cast since the provider is typed.
    return provideViolationHistoryDao(module, provider.get());
  }

  public static ViolationHistoryDaoFactory create(ActivityModule module,
      Provider<AppDatabase> provider) {
    return new ViolationHistoryDaoFactory(module, provider);
  }

  public static ViolationHistoryDao provideViolationHistoryDao(ActivityModule module, AppDatabase db) {
    // Obtained through ActivityModule.provideAppDao, not a method named after this DAO;
    // checkNotNull rejects a null result.
    return Preconditions.checkNotNull(module.provideAppDao(db));
  }
}
