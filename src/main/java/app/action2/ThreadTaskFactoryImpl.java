package app.action2;

import app.compliance.EnrollTaskFactory;
import app.compliance.PasscodeEnrollTask;

import com.misalia.threading.BackgroundTask;

/**
 * Adapts EnrollTaskFactory to TaskFactory. All three arguments are passed through unchanged to
 * newTask.
 */
public final class ThreadTaskFactoryImpl implements TaskFactory {
  private final EnrollTaskFactory delegate;

  ThreadTaskFactoryImpl(EnrollTaskFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public PasscodeEnrollTask createTask(
      String activationId, Object callback, BackgroundTask.TaskListener taskListener) {
    return delegate.newTask(activationId, callback, taskListener);
  }

  /**
   * The adapter is wrapped by ProviderFactory.create, and the result is returned in place of the bare instance.
   */
  public static javax.inject.Provider create(EnrollTaskFactory delegate) {
    return inject.ProviderFactory.create(new ThreadTaskFactoryImpl(delegate));
  }
}
