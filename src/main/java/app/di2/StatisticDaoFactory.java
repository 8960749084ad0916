/*
 * Dagger Factory producing a StatisticDao from ActivityModule and an untyped database provider.
 */
package app.di2;

import app.dao.StatisticDao;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StatisticDaoFactory implements Factory {
  private final ActivityModule module;

  private final Provider provider;

  public StatisticDaoFactory(ActivityModule module, Provider provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public StatisticDao get() {
    // The provider's value is cast to AppDatabase on every call; another type raises
    // ClassCastException.
    return provideStatisticDao(module, (AppDatabase) provider.get());
  }

  public static StatisticDaoFactory create(ActivityModule module, Provider provider) {
    return new StatisticDaoFactory(module, provider);
  }

  public static StatisticDao provideStatisticDao(ActivityModule module, AppDatabase db) {
    // Obtained through ActivityModule.provideSettingsDao, with null rejected by checkNotNull.
    return Preconditions.checkNotNull(module.provideSettingsDao(db));
  }
}
