package app.transport;

import app.backends.BackendRegistry;
import app.di.Factory;
import app.inject.Provider;
import app.persistence.EventStore;
import app.scheduling.EventSink;
import app.sync.Reporter;

import java.util.concurrent.Executor;

/**
 * Builds DefaultScheduler from providers. Nothing is cached.
 */
public final class DefaultSchedulerFactory implements Factory<DefaultScheduler> {
    private final Provider<Executor> executorProvider;

    private final Provider<BackendRegistry> registryProvider;

    private final Provider<EventSink> sinkProvider;

    private final Provider<EventStore> storeProvider;

    private final Provider<Reporter> reporterProvider;

    public DefaultSchedulerFactory(
          Provider<Executor> executorProvider,
          Provider<BackendRegistry> registryProvider,
          Provider<EventSink> sinkProvider,
          Provider<EventStore> storeProvider,
          Provider<Reporter> reporterProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.sinkProvider = sinkProvider;
        this.storeProvider = storeProvider;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public DefaultScheduler get() {
      // Each call resolves every provider again and builds a new DefaultScheduler. The arguments
      // follow the constructor order: executor, registry, sink, store, reporter.
      return newInstance(executorProvider.get(), registryProvider.get(), sinkProvider.get(), storeProvider.get(), reporterProvider.get());
    }

    /**
     * Only stores the providers and resolves none of them, so their dependencies are looked up
     * later in get.
     */
    public static DefaultSchedulerFactory create(
          Provider<Executor> executorProvider,
          Provider<BackendRegistry> registryProvider,
          Provider<EventSink> sinkProvider,
          Provider<EventStore> storeProvider,
          Provider<Reporter> reporterProvider) {
        return new DefaultSchedulerFactory(executorProvider, registryProvider, sinkProvider, storeProvider, reporterProvider);
    }

    /**
     * Builds directly from ready values and bypasses the providers.
     */
    public static DefaultScheduler newInstance(Executor executor, BackendRegistry registry,
          EventSink sink, EventStore store, Reporter reporter) {
        return new DefaultScheduler(executor, registry, sink, store, reporter);
    }
}
