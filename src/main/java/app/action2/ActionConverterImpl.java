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
   * The adapter is wrapped by b3.f_2.a, and the result is returned in place of the bare instance.
   */
  public static javax.inject.Provider create(ActionExecutorFactory delegate) {
    return b3.f_2.a(new ActionConverterImpl(delegate));
  }
}
