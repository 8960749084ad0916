/*
 * Dagger factory for the EnrollmentHistoryDao, taking the AppDatabase from its provider and
 * passing it to ActivityModule.provideFileDao.
 */
package app.di2;

import app.dao.EnrollmentHistoryDao;
import app.database.AppDatabase;

import dagger.internal.Factory;
import inject.Preconditions;

import javax.inject.Provider;

public final class TokenDaoFactory implements Factory<EnrollmentHistoryDao> {
  private final ActivityModule module;

  private final Provider<AppDatabase> databaseHolder;

  public TokenDaoFactory(ActivityModule module, Provider<AppDatabase> databaseHolder) {
    this.module = module;
    this.databaseHolder = databaseHolder;
  }

  @Override
  public EnrollmentHistoryDao get() {
    // The holder may be the emergency database, and the DAO then works on that one.
    return provideFileDao(module, databaseHolder.get());
  }

  public static TokenDaoFactory create(ActivityModule module,
      Provider<AppDatabase> databaseHolder) {
    return new TokenDaoFactory(module, databaseHolder);
  }

  public static EnrollmentHistoryDao provideFileDao(ActivityModule module,
      AppDatabase databaseHolder) {
    return Preconditions.checkNotNullFromProvides(module.provideFileDao(databaseHolder));
  }
}
