/*
 * Dagger Factory producing a ManagedAppDao from ActivityModule and an untyped database provider.
 */
package app.di2;

import app.dao.ManagedAppDao;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagedAppDaoFactory implements Factory {
  private final ActivityModule module;

  private final Provider provider;

  public ManagedAppDaoFactory(ActivityModule module, Provider provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ManagedAppDao get() {
    // The provider's value is cast to AppDatabase; a provider of another type fails here with
    // ClassCastException.
    return provideManagedAppDao(module, (AppDatabase) provider.get());
  }

  public static ManagedAppDaoFactory create(ActivityModule module, Provider provider) {
    return new ManagedAppDaoFactory(module, provider);
  }

  public static ManagedAppDao provideManagedAppDao(ActivityModule module, AppDatabase db) {
    // Obtained through ActivityModule.provideDeviceDao; checkNotNull throws when that returns
    // null.
    return Preconditions.checkNotNull(module.provideDeviceDao(db));
  }

}
