/*
 * Dagger Factory producing a PendingRequestDao from ActivityModule and an untyped database
 * provider.
 */
package app.di2;

import app.dao.PendingRequestDao;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PendingRequestDaoFactory implements Factory {
  private final ActivityModule module;

  private final Provider provider;

  public PendingRequestDaoFactory(ActivityModule module, Provider provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PendingRequestDao get() {
    // Each get casts the provider's value to AppDatabase, so a wrongly typed provider fails with
    // ClassCastException.
    return providePendingRequestDao(module, (AppDatabase) provider.get());
  }

  public static PendingRequestDaoFactory create(ActivityModule module, Provider provider) {
    return new PendingRequestDaoFactory(module, provider);
  }

  public static PendingRequestDao providePendingRequestDao(ActivityModule module, AppDatabase db) {
    // Obtained through ActivityModule.provideTokenDao; checkNotNull throws instead of returning
    // null.
    return Preconditions.checkNotNull(module.provideTokenDao(db));
  }
}
