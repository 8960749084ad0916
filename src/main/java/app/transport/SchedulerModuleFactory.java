package app.transport;

import android.content.Context;

import app.di.Factory;
import app.di.Preconditions;
import app.inject.Provider;
import app.persistence.EventStore;
import app.scheduling.EventSink;
import app.scheduling.SqliteEventStore;
import app.time.TimeSource;

/**
 * Builds the EventSink from four providers. Each get call yields a new sink.
 */
public final class SchedulerModuleFactory implements Factory<EventSink> {
    private final Provider<Context> contextProvider;

    /**
     * Despite its name, clockProvider supplies the EventStore passed to SinkFactory.
     */
    private final Provider<EventStore> clockProvider;

    private final Provider<SqliteEventStore> storeProvider;

    private final Provider<TimeSource> uptimeProvider;

  public SchedulerModuleFactory(Provider<Context> contextProvider,
      Provider<EventStore> clockProvider, Provider<SqliteEventStore> storeProvider,
      Provider<TimeSource> uptimeProvider) {
      this.contextProvider = contextProvider;
      this.clockProvider = clockProvider;
      this.storeProvider = storeProvider;
      this.uptimeProvider = uptimeProvider;
  }

  @Override
  public EventSink get() {
      // All four providers are resolved on every call. The order must match provideSink: context,
      // EventStore, SqliteEventStore, TimeSource.
      return provideSink(contextProvider.get(), clockProvider.get(), storeProvider.get(), uptimeProvider.get());
  }

  public static SchedulerModuleFactory create(Provider<Context> contextProvider,
      Provider<EventStore> clockProvider,
      Provider<SqliteEventStore> storeProvider,
      Provider<TimeSource> uptimeProvider) {
    return new SchedulerModuleFactory(contextProvider, clockProvider, storeProvider, uptimeProvider);
  }

    public static EventSink provideSink(Context context, EventStore clock, SqliteEventStore store, TimeSource uptime) {

        // The SinkFactory result goes through checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(SinkFactory.create(context, clock, store, uptime));
    }
}
