package app.action2;

import app.compliance.AutoEnrollTask;
import app.compliance.AutoEnrollTaskFactory;

import com.misalia.threading.BackgroundTask;

/**
 * Adapts AutoEnrollTaskFactory to KeyedTaskFactory. The activation id, callback and listener are
 * passed through unchanged.
 */
public final class ThreadTaskFactory implements KeyedTaskFactory {
  private final AutoEnrollTaskFactory delegate;

  ThreadTaskFactory(AutoEnrollTaskFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public AutoEnrollTask create(
      String activationId, Object callback, BackgroundTask.TaskListener taskListener) {
    return delegate.newTask(activationId, callback, taskListener);
  }

  /**
   * The adapter is wrapped by ProviderFactory.create, and the result is returned in place of the bare instance.
   */
  public static javax.inject.Provider create(AutoEnrollTaskFactory delegate) {
    return inject.ProviderFactory.create(new ThreadTaskFactory(delegate));
  }
}
