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

/**
 * Provider that builds a new ActionFactory on every get(), fetching each dependency from its own
 * provider at that moment.
 */
public final class ActionFactoryProvider implements b3.e_2 {
  private final c3.a_2 gsonProvider;

  private final c3.a_2 alertHandlerProvider;

  private final c3.a_2 deployAppHandlerProvider;

  private final c3.a_2 removeAppHandlerProvider;

  private final c3.a_2 openFileHandlerProvider;

  private final c3.a_2 locateDeviceHandlerProvider;

  private final c3.a_2 lockHandlerProvider;

  private final c3.a_2 logUploadHandlerProvider;

  private final c3.a_2 messageHandlerProvider;

  private final c3.a_2 migrateHandlerProvider;

  private final c3.a_2 deployPlayStoreHandlerProvider;

  private final c3.a_2 changePolicyHandlerProvider;

  private final c3.a_2 rebootHandlerProvider;

  private final c3.a_2 refreshDeviceInfoHandlerProvider;

  private final c3.a_2 addShortcutHandlerProvider;

  private final c3.a_2 removeShortcutHandlerProvider;

  private final c3.a_2 withdrawHandlerProvider;

  /**
   * The constructor only stores the providers. No dependency is resolved until get() is called.
   */
  public ActionFactoryProvider(c3.a_2 gsonProvider,
      c3.a_2 alertHandlerProvider,
      c3.a_2 deployAppHandlerProvider,
      c3.a_2 removeAppHandlerProvider,
      c3.a_2 openFileHandlerProvider,
      c3.a_2 locateDeviceHandlerProvider,
      c3.a_2 lockHandlerProvider,
      c3.a_2 logUploadHandlerProvider,
      c3.a_2 messageHandlerProvider,
      c3.a_2 migrateHandlerProvider,
      c3.a_2 deployPlayStoreHandlerProvider,
      c3.a_2 changePolicyHandlerProvider,
      c3.a_2 rebootHandlerProvider,
      c3.a_2 refreshDeviceInfoHandlerProvider,
      c3.a_2 addShortcutHandlerProvider,
      c3.a_2 removeShortcutHandlerProvider,
      c3.a_2 withdrawHandlerProvider) {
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

  /**
   * Each provider's result is cast to the type newInstance expects. A provider bound to the wrong
   * type fails here with a ClassCastException.
   */
  @Override
  public ActionFactory get() {
    // The argument order must match the ActionFactory constructor exactly, since the seventeen
    // parameters are told apart only by position and type.
    return newInstance((Gson) gsonProvider.get(), (AlertActionFactory) alertHandlerProvider.get(), (AppDeployActionFactory) deployAppHandlerProvider.get(), (AppRemoveActionFactory) removeAppHandlerProvider.get(), (DownloadFileActionFactory) openFileHandlerProvider.get(), (LocateDeviceActionFactory) locateDeviceHandlerProvider.get(), (LockActionFactory) lockHandlerProvider.get(), (LogUploadActionFactory) logUploadHandlerProvider.get(), (MessageSendActionFactory) messageHandlerProvider.get(), (MigrateActionFactory) migrateHandlerProvider.get(), (PlayStoreDeployActionFactory) deployPlayStoreHandlerProvider.get(), (ChangePolicyActionFactory) changePolicyHandlerProvider.get(), (RebootActionFactory) rebootHandlerProvider.get(), (RefreshDeviceInfoActionFactory) refreshDeviceInfoHandlerProvider.get(), (AddShortcutActionFactory) addShortcutHandlerProvider.get(), (RemoveShortcutActionFactory) removeShortcutHandlerProvider.get(), (WithdrawDeviceActionFactory) withdrawHandlerProvider.get());
  }

  /**
   * Static factory that just forwards to the constructor. Keep its parameter order the same as the
   * constructor's.
   */
  public static ActionFactoryProvider create(c3.a_2 gsonProvider,
      c3.a_2 alertHandlerProvider,
      c3.a_2 deployAppHandlerProvider,
      c3.a_2 removeAppHandlerProvider,
      c3.a_2 openFileHandlerProvider,
      c3.a_2 locateDeviceHandlerProvider,
      c3.a_2 lockHandlerProvider,
      c3.a_2 logUploadHandlerProvider,
      c3.a_2 messageHandlerProvider,
      c3.a_2 migrateHandlerProvider,
      c3.a_2 deployPlayStoreHandlerProvider,
      c3.a_2 changePolicyHandlerProvider,
      c3.a_2 rebootHandlerProvider,
      c3.a_2 refreshDeviceInfoHandlerProvider,
      c3.a_2 addShortcutHandlerProvider,
      c3.a_2 removeShortcutHandlerProvider,
      c3.a_2 withdrawHandlerProvider) {
    return new ActionFactoryProvider(gsonProvider, alertHandlerProvider, deployAppHandlerProvider, removeAppHandlerProvider, openFileHandlerProvider, locateDeviceHandlerProvider, lockHandlerProvider, logUploadHandlerProvider, messageHandlerProvider, migrateHandlerProvider, deployPlayStoreHandlerProvider, changePolicyHandlerProvider, rebootHandlerProvider, refreshDeviceInfoHandlerProvider, addShortcutHandlerProvider, removeShortcutHandlerProvider, withdrawHandlerProvider);
  }

  /**
   * Builds an ActionFactory straight from resolved dependencies without going through providers.
   * get() uses the same path.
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
