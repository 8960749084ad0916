/*
 * A Dagger factory for the WorkScheduler binding. get pulls a Context, an EventStore, a
 * SQLiteEventStore and a Clock from its providers and passes them to provideSink. provideSink
 * delegates to SinkFactory.create and rejects a null result.
 */
package app.transport;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * Builds the WorkScheduler from four providers. Each get call yields a new sink.
 */
public final class SchedulerModuleFactory implements Factory<WorkScheduler> {
    private final Provider<Context> contextProvider;

    /**
     * Supplies the EventStore passed as provideSink's second argument.
     */
    private final Provider<EventStore> clockProvider;

    private final Provider<SQLiteEventStore> storeProvider;

    /**
     * Supplies the Clock passed as provideSink's last argument.
     */
    private final Provider<Clock> uptimeProvider;

  public SchedulerModuleFactory(Provider<Context> contextProvider,
      Provider<EventStore> clockProvider, Provider<SQLiteEventStore> storeProvider,
      Provider<Clock> uptimeProvider) {
      this.contextProvider = contextProvider;
      this.clockProvider = clockProvider;
      this.storeProvider = storeProvider;
      this.uptimeProvider = uptimeProvider;
  }

  @Override
  public WorkScheduler get() {
      // All four providers are resolved on every call. The order must match provideSink: context,
      // EventStore, SQLiteEventStore, Clock.
      return provideSink(contextProvider.get(), clockProvider.get(), storeProvider.get(), uptimeProvider.get());
  }

  /**
   * Lets component code build the factory without the constructor; no provider is called here.
   */
  public static SchedulerModuleFactory create(Provider<Context> contextProvider,
      Provider<EventStore> clockProvider,
      Provider<SQLiteEventStore> storeProvider,
      Provider<Clock> uptimeProvider) {
    return new SchedulerModuleFactory(contextProvider, clockProvider, storeProvider, uptimeProvider);
  }

    /**
     * Can be called directly with ready-made dependencies, bypassing the providers.
     */
    public static WorkScheduler provideSink(Context context, EventStore clock, SQLiteEventStore store, Clock uptime) {

        // checkNotNullFromProvides throws a NullPointerException if SinkFactory.create returns
        // null, because a Dagger provides method must not return null.
        return Preconditions.checkNotNullFromProvides(SinkFactory.create(context, clock, store, uptime));
    }
}
