package app.transport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * dbProvider supplies the Clock used to build the store.
 */
public final class StoreFactory implements Factory<SQLiteEventStore> {
    private final Provider<Clock>
            dbProvider;

  public StoreFactory(Provider<Clock> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SQLiteEventStore get() {
    // Each call builds a new store from a freshly provided Clock.
    return provideStore(dbProvider.get());
  }

  public static StoreFactory create(Provider<Clock> dbProvider) {
    return new StoreFactory(dbProvider);
  }

    /**
     * Any null result is rejected by checkNotNullFromProvides rather than returned.
     */
    public static SQLiteEventStore provideStore(Clock db) {
        return Preconditions.checkNotNullFromProvides(RouteRegistry.create(db));
    }
}
