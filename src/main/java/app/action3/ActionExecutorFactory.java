/*
 * Builds ActionExecutor instances for a given action model. createExecutor pulls an action factory
 * and a repository from the two untyped providers on each call and casts them, so a provider
 * yielding another type fails with ClassCastException. newInstance takes those dependencies
 * directly.
 */
package app.action3;

import app.action2.BaseActionFactory;
import inject.Provider;
import com.misalia.relution.model.entities.mdm.ActionModel;
import app.sync.ActionEntityService;

public final class ActionExecutorFactory {
  private final Provider executorProvider;

  private final Provider repositoryProvider;

  public ActionExecutorFactory(Provider executorProvider, Provider repositoryProvider) {
    this.executorProvider = executorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static ActionExecutorFactory create(Provider executorProvider,
      Provider repositoryProvider) {
    return new ActionExecutorFactory(executorProvider, repositoryProvider);
  }

  public ActionExecutor createExecutor(ActionModel model) {
    return newInstance((BaseActionFactory) executorProvider.get(), (ActionEntityService) repositoryProvider.get(), model);
  }

  public static ActionExecutor newInstance(BaseActionFactory actionFactory,
      ActionEntityService repository, ActionModel model) {
    return new ActionExecutor(actionFactory, repository, model);
  }
}
