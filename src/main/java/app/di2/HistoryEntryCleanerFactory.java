/*
 * Holds only a static helper that gets a HistoryEntryCleaner from ActivityModule.provideGroupDao
 * and rejects null.
 */
package app.di2;

import app.dao.HistoryEntryCleaner;
import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class HistoryEntryCleanerFactory implements Factory {

  public static HistoryEntryCleaner provideHistoryEntryCleaner(
      ActivityModule module, AppDatabase db) {
    return Preconditions.checkNotNull(module.provideGroupDao(db));
  }

}
