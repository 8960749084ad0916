package app.action2;

import app.compliance.PolicyFetchTask;
import app.compliance.PolicyFetchTaskFactory;

import com.misalia.threading.BackgroundTask;

/**
 * Adapts PolicyFetchTaskFactory to CallbackTaskFactory by passing the listener through unchanged.
 */
public final class CallbackTaskFactoryImpl implements CallbackTaskFactory {
  private final PolicyFetchTaskFactory delegate;

  CallbackTaskFactoryImpl(PolicyFetchTaskFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public PolicyFetchTask createTask(BackgroundTask.TaskListener taskListener) {
    return delegate.createPolicyFetchTask(taskListener);
  }

  /**
   * The adapter is wrapped by ProviderFactory.create, and the result is returned in place of the bare instance.
   */
  public static javax.inject.Provider create(PolicyFetchTaskFactory delegate) {
    return inject.ProviderFactory.create(new CallbackTaskFactoryImpl(delegate));
  }
}
