/*
 * Dagger factory for the ActionDao, taking the AppDatabase from its provider and passing it to
 * ActivityModule.provideSyncDao.
 */
package app.di2;

import app.dao.ActionDao;
import app.database.AppDatabase;

import dagger.internal.Factory;
import inject.Preconditions;

import javax.inject.Provider;

public final class SyncDaoFactory implements Factory<ActionDao> {
  private final ActivityModule module;

  private final Provider<AppDatabase> databaseHolder;

  public SyncDaoFactory(ActivityModule module, Provider<AppDatabase> databaseHolder) {
    this.module = module;
    this.databaseHolder = databaseHolder;
  }

  @Override
  public ActionDao get() {
    // The holder may be the emergency database, and the DAO then works on that one.
    return provideSyncDao(module, databaseHolder.get());
  }

  public static SyncDaoFactory create(ActivityModule module,
      Provider<AppDatabase> databaseHolder) {
    return new SyncDaoFactory(module, databaseHolder);
  }

  public static ActionDao provideSyncDao(ActivityModule module, AppDatabase databaseHolder) {
    return Preconditions.checkNotNullFromProvides(module.provideSyncDao(databaseHolder));
  }
}
