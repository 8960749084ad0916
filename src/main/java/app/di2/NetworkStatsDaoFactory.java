/*
 * Dagger Factory producing a NetworkStatsDao from ActivityModule and an untyped database provider.
 */
package app.di2;

import app.dao.NetworkStatsDao;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkStatsDaoFactory implements Factory {
  private final ActivityModule module;

  private final Provider provider;

  public NetworkStatsDaoFactory(ActivityModule module, Provider provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public NetworkStatsDao get() {
    // Casts the provided value to AppDatabase on each get; another type raises ClassCastException.
    return provideNetworkStatsDao(module, (AppDatabase) provider.get());
  }

  public static NetworkStatsDaoFactory create(ActivityModule module, Provider provider) {
    return new NetworkStatsDaoFactory(module, provider);
  }

  public static NetworkStatsDao provideNetworkStatsDao(ActivityModule module, AppDatabase db) {
    // Obtained through ActivityModule.provideProfileDao, with a null result rejected by
    // checkNotNull.
    return Preconditions.checkNotNull(module.provideProfileDao(db));
  }
}
