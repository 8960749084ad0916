/*
 * Accepts transport events and hands each one to an executor. There, the event's backend is looked
 * up by name and prepares the event; then, inside the synchronization guard, the event is
 * persisted and upload work is scheduled. The callback reports the outcome: an
 * IllegalArgumentException for an unregistered backend, the caught exception on failure, or null
 * after the guarded step returns.
 */
package app.transport;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Default implementation of {@link Clock}.
 */
public class DefaultScheduler implements Clock {

  /**
   * The logger is named after TransportRuntime, so warnings appear under that name rather than
   * this class.
   */
  private static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
  private final WorkScheduler sink;
  private final BackendRegistry registry;
  private final EventStore eventStore;
  /**
   * This guard runs the persist-and-schedule work as a single unit through report.
   */
  private final SynchronizationGuard reporter;

  private final Executor executor;

  public DefaultScheduler(
      Executor executor,
      BackendRegistry registry,
          WorkScheduler sink,
          EventStore store,
          SynchronizationGuard reporter) {
      this.executor = executor;
      this.registry = registry;
      this.sink = sink;
      this.eventStore = store;
      this.reporter = reporter;
  }

  @Override
  public void send(final TransportContext context, final EventInternal event, final TransportScheduleCallback<Throwable> eventCallback) {
      // Returns at once; lookup and storage run on the executor, so callers learn the result only
      // through the callback.
      this.executor.execute(() -> scheduleEvent(context, eventCallback, event));
  }

  private void scheduleEvent(final TransportContext transportContext, final TransportScheduleCallback<Throwable> eventCallback, final EventInternal event) {
      try {
          final TransportBackend backend = this.registry.get(transportContext.getBackendName());
          // An unregistered backend is handled without an exception. The code logs a warning,
          // completes with an IllegalArgumentException and stores nothing.
          if (backend == null) {
              String errorMsg = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
              LOGGER.warning(errorMsg);
              eventCallback.complete(new IllegalArgumentException(errorMsg));
          } else {
              final EventInternal eventInternal = backend.prepare(event);
              // Success is reported only after report returns, so the event is already stored and
              // scheduled when the callback sees null.
              this.reporter.report(() -> this.persistAndUpdate(transportContext, eventInternal));
              eventCallback.complete(null);
          }
      } catch (Exception e) {
          LOGGER.warning("Error scheduling event " + e.getMessage());
          eventCallback.complete(e);
      }
  }

  private Object persistAndUpdate(final TransportContext transportContext, final EventInternal event) {
      this.eventStore.persist(transportContext, event);
      // Work is scheduled only after persist, so a job that runs later can find the event; the
      // value passed alongside the context is 1.
      this.sink.schedule(transportContext, 1);
      // Returns null because report takes a unit of work that returns a value.
      return null;
  }
}
