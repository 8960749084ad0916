/*
 * A Dagger factory that builds DefaultScheduler from five providers. get resolves every provider
 * on each call and passes the results in constructor order. The static create and newInstance
 * methods let generated component code build the factory or the scheduler directly.
 */
package app.transport;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public final class DefaultSchedulerFactory implements Factory<DefaultScheduler> {
    private final Provider<Executor> executorProvider;

    private final Provider<BackendRegistry> registryProvider;

    private final Provider<WorkScheduler> sinkProvider;

    private final Provider<EventStore> storeProvider;

    private final Provider<SynchronizationGuard> reporterProvider;

    /**
     * Only stores the providers; none is called until get.
     */
    public DefaultSchedulerFactory(
          Provider<Executor> executorProvider,
          Provider<BackendRegistry> registryProvider,
          Provider<WorkScheduler> sinkProvider,
          Provider<EventStore> storeProvider,
          Provider<SynchronizationGuard> reporterProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.sinkProvider = sinkProvider;
        this.storeProvider = storeProvider;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public DefaultScheduler get() {
      // Providers are resolved at call time, so each get sees whatever instances the providers
      // hand out then. The argument order must match newInstance: executor, registry, sink, store,
      // reporter.
      return newInstance(executorProvider.get(), registryProvider.get(), sinkProvider.get(), storeProvider.get(), reporterProvider.get());
    }

    public static DefaultSchedulerFactory create(
          Provider<Executor> executorProvider,
          Provider<BackendRegistry> registryProvider,
          Provider<WorkScheduler> sinkProvider,
          Provider<EventStore> storeProvider,
          Provider<SynchronizationGuard> reporterProvider) {
        // Static entry point for component code; it calls no provider.
        return new DefaultSchedulerFactory(executorProvider, registryProvider, sinkProvider, storeProvider, reporterProvider);
    }

    public static DefaultScheduler newInstance(Executor executor, BackendRegistry registry,
          WorkScheduler sink, EventStore store, SynchronizationGuard reporter) {
        // No null checks are made here, so a null dependency surfaces only when the scheduler
        // later uses it.
        return new DefaultScheduler(executor, registry, sink, store, reporter);
    }
}
