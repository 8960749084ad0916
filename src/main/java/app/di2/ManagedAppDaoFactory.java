package app.di2;

import app.dao.ManagedAppDao;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the managed app DAO, built from the database that the provider supplies.
 */
public final class ManagedAppDaoFactory implements Factory {
  private final DevicePolicyManager2 module;

  private final Provider provider;

  public ManagedAppDaoFactory(DevicePolicyManager2 module, Provider provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ManagedAppDao get() {
    // The provider is untyped, so it must yield an AppDatabase or the cast throws.
    return provideManagedAppDao(module, (AppDatabase) provider.get());
  }

  public static ManagedAppDaoFactory create(DevicePolicyManager2 module, Provider provider) {
    return new ManagedAppDaoFactory(module, provider);
  }

  public static ManagedAppDao provideManagedAppDao(DevicePolicyManager2 module, AppDatabase db) {
    return Preconditions.checkNotNull(module.provideManagedAppDao(db));
  }

}
