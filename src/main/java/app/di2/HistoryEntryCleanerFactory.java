package app.di2;

import app.dao.HistoryEntryCleaner;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes only the static provider method and is never instantiated.
 */
public abstract class HistoryEntryCleanerFactory implements Factory {

  public static HistoryEntryCleaner provideHistoryEntryCleaner(
      DevicePolicyManager2 module, AppDatabase db) {
    // Fails fast if the module returns null.
    return Preconditions.checkNotNull(module.provideHistoryEntryCleaner(db));
  }

}
