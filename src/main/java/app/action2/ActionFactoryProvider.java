/*
 * Builds ActionFactory instances for dependency injection from seventeen providers: one for Gson
 * and one per action handler. get resolves every provider on each call, casts each result to its
 * type and passes them to newInstance, which calls the ActionFactory constructor. Nothing is
 * cached here, so each get returns a new ActionFactory; whether the handlers inside are shared
 * depends on the providers supplied. create and the public constructor build the provider the same
 * way, and newInstance lets callers skip providers altogether.
 */
package app.action2;

import app.action.factory.AddShortcutActionFactory;
import app.action.factory.AlertActionFactory;
import app.action.factory.AppDeployActionFactory;
import app.action.factory.AppRemoveActionFactory;
import app.action.factory.ChangePolicyActionFactory;
import app.action.factory.DownloadFileActionFactory;
import app.action.factory.LocateDeviceActionFactory;
import app.action.factory.LockActionFactory;
import app.action.factory.LogUploadActionFactory;
import app.action.factory.MessageSendActionFactory;
import app.action.factory.MigrateActionFactory;
import app.action.factory.PlayStoreDeployActionFactory;
import app.action.factory.RebootActionFactory;
import app.action.factory.RefreshDeviceInfoActionFactory;
import app.action.factory.RemoveShortcutActionFactory;
import app.action.factory.WithdrawDeviceActionFactory;

import com.google.gson.Gson;

public final class ActionFactoryProvider implements dagger.internal.Factory {
  /**
   * The providers are raw javax.inject.Provider values, so get returns Object and each result must
   * be cast. A provider that yields the wrong type fails with ClassCastException only when get
   * runs, not when the provider is stored.
   */
  private final javax.inject.Provider gsonProvider;

  private final javax.inject.Provider alertHandlerProvider;

  private final javax.inject.Provider deployAppHandlerProvider;

  private final javax.inject.Provider removeAppHandlerProvider;

  private final javax.inject.Provider openFileHandlerProvider;

  private final javax.inject.Provider locateDeviceHandlerProvider;

  private final javax.inject.Provider lockHandlerProvider;

  private final javax.inject.Provider logUploadHandlerProvider;

  private final javax.inject.Provider messageHandlerProvider;

  private final javax.inject.Provider migrateHandlerProvider;

  private final javax.inject.Provider deployPlayStoreHandlerProvider;

  private final javax.inject.Provider changePolicyHandlerProvider;

  private final javax.inject.Provider rebootHandlerProvider;

  private final javax.inject.Provider refreshDeviceInfoHandlerProvider;

  private final javax.inject.Provider addShortcutHandlerProvider;

  private final javax.inject.Provider removeShortcutHandlerProvider;

  private final javax.inject.Provider withdrawHandlerProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until get. create
   * passes its arguments to this constructor by position, so both parameter lists must keep the
   * same order; swapping two would compile and only fail as a ClassCastException in get.
   */
  public ActionFactoryProvider(javax.inject.Provider gsonProvider,
      javax.inject.Provider alertHandlerProvider,
      javax.inject.Provider deployAppHandlerProvider,
      javax.inject.Provider removeAppHandlerProvider,
      javax.inject.Provider openFileHandlerProvider,
      javax.inject.Provider locateDeviceHandlerProvider,
      javax.inject.Provider lockHandlerProvider,
      javax.inject.Provider logUploadHandlerProvider,
      javax.inject.Provider messageHandlerProvider,
      javax.inject.Provider migrateHandlerProvider,
      javax.inject.Provider deployPlayStoreHandlerProvider,
      javax.inject.Provider changePolicyHandlerProvider,
      javax.inject.Provider rebootHandlerProvider,
      javax.inject.Provider refreshDeviceInfoHandlerProvider,
      javax.inject.Provider addShortcutHandlerProvider,
      javax.inject.Provider removeShortcutHandlerProvider,
      javax.inject.Provider withdrawHandlerProvider) {
    this.gsonProvider = gsonProvider;
    this.alertHandlerProvider = alertHandlerProvider;
    this.deployAppHandlerProvider = deployAppHandlerProvider;
    this.removeAppHandlerProvider = removeAppHandlerProvider;
    this.openFileHandlerProvider = openFileHandlerProvider;
    this.locateDeviceHandlerProvider = locateDeviceHandlerProvider;
    this.lockHandlerProvider = lockHandlerProvider;
    this.logUploadHandlerProvider = logUploadHandlerProvider;
    this.messageHandlerProvider = messageHandlerProvider;
    this.migrateHandlerProvider = migrateHandlerProvider;
    this.deployPlayStoreHandlerProvider = deployPlayStoreHandlerProvider;
    this.changePolicyHandlerProvider = changePolicyHandlerProvider;
    this.rebootHandlerProvider = rebootHandlerProvider;
    this.refreshDeviceInfoHandlerProvider = refreshDeviceInfoHandlerProvider;
    this.addShortcutHandlerProvider = addShortcutHandlerProvider;
    this.removeShortcutHandlerProvider = removeShortcutHandlerProvider;
    this.withdrawHandlerProvider = withdrawHandlerProvider;
  }

  @Override
  public ActionFactory get() {
    // Each provider's get is called exactly once per call, left to right in argument order, and
    // all seventeen are resolved before the ActionFactory constructor runs; if any provider
    // throws, no factory is built.
    return newInstance((Gson) gsonProvider.get(), (AlertActionFactory) alertHandlerProvider.get(), (AppDeployActionFactory) deployAppHandlerProvider.get(), (AppRemoveActionFactory) removeAppHandlerProvider.get(), (DownloadFileActionFactory) openFileHandlerProvider.get(), (LocateDeviceActionFactory) locateDeviceHandlerProvider.get(), (LockActionFactory) lockHandlerProvider.get(), (LogUploadActionFactory) logUploadHandlerProvider.get(), (MessageSendActionFactory) messageHandlerProvider.get(), (MigrateActionFactory) migrateHandlerProvider.get(), (PlayStoreDeployActionFactory) deployPlayStoreHandlerProvider.get(), (ChangePolicyActionFactory) changePolicyHandlerProvider.get(), (RebootActionFactory) rebootHandlerProvider.get(), (RefreshDeviceInfoActionFactory) refreshDeviceInfoHandlerProvider.get(), (AddShortcutActionFactory) addShortcutHandlerProvider.get(), (RemoveShortcutActionFactory) removeShortcutHandlerProvider.get(), (WithdrawDeviceActionFactory) withdrawHandlerProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same providers in the same order.
   */
  public static ActionFactoryProvider create(javax.inject.Provider gsonProvider,
      javax.inject.Provider alertHandlerProvider,
      javax.inject.Provider deployAppHandlerProvider,
      javax.inject.Provider removeAppHandlerProvider,
      javax.inject.Provider openFileHandlerProvider,
      javax.inject.Provider locateDeviceHandlerProvider,
      javax.inject.Provider lockHandlerProvider,
      javax.inject.Provider logUploadHandlerProvider,
      javax.inject.Provider messageHandlerProvider,
      javax.inject.Provider migrateHandlerProvider,
      javax.inject.Provider deployPlayStoreHandlerProvider,
      javax.inject.Provider changePolicyHandlerProvider,
      javax.inject.Provider rebootHandlerProvider,
      javax.inject.Provider refreshDeviceInfoHandlerProvider,
      javax.inject.Provider addShortcutHandlerProvider,
      javax.inject.Provider removeShortcutHandlerProvider,
      javax.inject.Provider withdrawHandlerProvider) {
    return new ActionFactoryProvider(gsonProvider, alertHandlerProvider, deployAppHandlerProvider, removeAppHandlerProvider, openFileHandlerProvider, locateDeviceHandlerProvider, lockHandlerProvider, logUploadHandlerProvider, messageHandlerProvider, migrateHandlerProvider, deployPlayStoreHandlerProvider, changePolicyHandlerProvider, rebootHandlerProvider, refreshDeviceInfoHandlerProvider, addShortcutHandlerProvider, removeShortcutHandlerProvider, withdrawHandlerProvider);
  }

  /**
   * Builds the factory straight from resolved dependencies, bypassing providers. get ends here, so
   * any change to how an ActionFactory is constructed belongs in this one place.
   */
  public static ActionFactory newInstance(Gson gsonParser, AlertActionFactory alertHandler,
      AppDeployActionFactory deployAppHandler, AppRemoveActionFactory removeAppHandler,
      DownloadFileActionFactory openFileHandler, LocateDeviceActionFactory locateDeviceHandler,
      LockActionFactory lockHandler, LogUploadActionFactory logUploadHandler,
      MessageSendActionFactory messageHandler, MigrateActionFactory migrateHandler,
      PlayStoreDeployActionFactory deployPlayStoreHandler,
      ChangePolicyActionFactory changePolicyHandler, RebootActionFactory rebootHandler,
      RefreshDeviceInfoActionFactory refreshDeviceInfoHandler,
      AddShortcutActionFactory addShortcutHandler,
      RemoveShortcutActionFactory removeShortcutHandler,
      WithdrawDeviceActionFactory withdrawHandler) {
    return new ActionFactory(gsonParser, alertHandler, deployAppHandler, removeAppHandler, openFileHandler, locateDeviceHandler, lockHandler, logUploadHandler, messageHandler, migrateHandler, deployPlayStoreHandler, changePolicyHandler, rebootHandler, refreshDeviceInfoHandler, addShortcutHandler, removeShortcutHandler, withdrawHandler);
  }
}
