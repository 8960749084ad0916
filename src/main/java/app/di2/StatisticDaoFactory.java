package app.di2;

import app.dao.StatisticDao;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the statistic DAO, built from the database that the provider supplies.
 */
public final class StatisticDaoFactory implements Factory {
  private final DevicePolicyManager2 module;

  private final Provider provider;

  public StatisticDaoFactory(DevicePolicyManager2 module, Provider provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public StatisticDao get() {
    // The provider is untyped, so it must yield an AppDatabase or the cast throws.
    return provideStatisticDao(module, (AppDatabase) provider.get());
  }

  public static StatisticDaoFactory create(DevicePolicyManager2 module, Provider provider) {
    return new StatisticDaoFactory(module, provider);
  }

  public static StatisticDao provideStatisticDao(DevicePolicyManager2 module, AppDatabase db) {
    return Preconditions.checkNotNull(module.provideStatisticDao(db));
  }
}
