/*
 * Holds one static helper that obtains the RuleDao through ActivityModule.provideMessageDao and
 * the given database holder.
 */
package app.di2;

import app.dao.RuleDao;
import app.database.AppDatabase;

import dagger.internal.Factory;
import inject.Preconditions;

public abstract class DaoProvider implements Factory<RuleDao> {
  public static RuleDao provideMessageDao(ActivityModule module, AppDatabase databaseHolder) {
    return Preconditions.checkNotNullFromProvides(module.provideMessageDao(databaseHolder));
  }
}
