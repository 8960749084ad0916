package app.transport;

import app.di.Factory;
import app.di.Preconditions;
import app.inject.Provider;
import app.scheduling.SqliteEventStore;
import app.time.TimeSource;

/**
 * dbProvider supplies the TimeSource used to build the store.
 */
public final class StoreFactory implements Factory<SqliteEventStore> {
    private final Provider<TimeSource>
            dbProvider;

  public StoreFactory(Provider<TimeSource> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SqliteEventStore get() {
    // Each call builds a new store from a freshly provided TimeSource.
    return provideStore(dbProvider.get());
  }

  public static StoreFactory create(Provider<TimeSource> dbProvider) {
    return new StoreFactory(dbProvider);
  }

    /**
     * Any null result is rejected by checkNotNullFromProvides rather than returned.
     */
    public static SqliteEventStore provideStore(TimeSource db) {
        return Preconditions.checkNotNullFromProvides(RouteRegistry.create(db));
    }
}
