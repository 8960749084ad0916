/*
 * Creates an ActionProcessor for a given ActionExecutor. createFor takes the security storage, the
 * AppStateHolder submitter and the network manager from three untyped providers on each call and
 * casts them. newInstance accepts supplied dependencies. The processor's constructor registers
 * itself as the executor's state listener, so creating one takes over that executor's callbacks.
 */
package app.action3;

import app.auth.SecurityStorage;
import app.policy.NetworkManager;
import inject.Provider;

public final class ActionProcessorFactory {
  private final Provider sessionProvider;

  private final Provider submitterProvider;

  private final Provider connectivityProvider;

  public ActionProcessorFactory(Provider sessionProvider, Provider submitterProvider,
      Provider connectivityProvider) {
    this.sessionProvider = sessionProvider;
    this.submitterProvider = submitterProvider;
    this.connectivityProvider = connectivityProvider;
  }

  public static ActionProcessorFactory create(Provider sessionProvider,
      Provider submitterProvider, Provider connectivityProvider) {
    return new ActionProcessorFactory(sessionProvider, submitterProvider, connectivityProvider);
  }

  public ActionProcessor createFor(ActionExecutor executor) {
    return newInstance((SecurityStorage) sessionProvider.get(), (AppStateHolder) submitterProvider.get(), executor, (NetworkManager) connectivityProvider.get());
  }

  public static ActionProcessor newInstance(SecurityStorage securityStorage,
      AppStateHolder submitter, ActionExecutor actionExecutor, NetworkManager connectivity) {
    return new ActionProcessor(securityStorage, submitter, actionExecutor, connectivity);
  }
}
