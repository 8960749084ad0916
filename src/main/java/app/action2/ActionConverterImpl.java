package app.action2;

import app.action3.ActionExecutor;
import app.action3.ActionExecutorFactory;

import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Adapts ActionExecutorFactory to ActionConverter by passing each model straight through to
 * createExecutor.
 */
public final class ActionConverterImpl implements ActionConverter {
  private final ActionExecutorFactory delegate;

  ActionConverterImpl(ActionExecutorFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public ActionExecutor convert(ActionModel source) {
    return delegate.createExecutor(source);
  }

  /**
   * The adapter is wrapped by ProviderFactory.create, and the result is returned in place of the bare instance.
   */
  public static javax.inject.Provider create(ActionExecutorFactory delegate) {
    return inject.ProviderFactory.create(new ActionConverterImpl(delegate));
  }
}
