/*
 * Turns an action model, its type string and its argument JSON into a concrete Action, choosing
 * the class by the type. For most types the JSON is parsed with the base class's parseArguments
 * into that type's arguments object, which is then handed to one of sixteen injected per-type
 * handlers. A few types are built directly with new, and a few ignore the JSON entirely. Any type
 * string not listed fails with IllegalArgumentException, and ActivityActionFactory falls back to
 * this class for every type it does not handle itself.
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
import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AlertAction;
import com.misalia.relution.model.actions.AppDeployActionArguments;
import com.misalia.relution.model.actions.AppRemoveActionBase;
import com.misalia.relution.model.actions.DeleteFileAction;
import com.misalia.relution.model.actions.DownloadFileAction;
import com.misalia.relution.model.actions.LocateDeviceAction;
import com.misalia.relution.model.actions.LogUploadAction;
import com.misalia.relution.model.actions.MessageSendAction;
import com.misalia.relution.model.actions.MigrateAction;
import com.misalia.relution.model.actions.PasscodeResetAction;
import com.misalia.relution.model.actions.PingAction;
import com.misalia.relution.model.actions.PlayStoreDeployAction;
import com.misalia.relution.model.actions.RebootAction;
import com.misalia.relution.model.actions.ShortcutAddAction;
import com.misalia.relution.model.actions.ShortcutRemoveAction;
import com.misalia.relution.model.actions.UpdateOsAction;
import com.misalia.relution.model.actions.WipeAction;
import com.misalia.relution.model.actions.WithdrawDeviceAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * All handler fields are final and set once in the constructor, so the mapping from type to
 * handler cannot change after construction.
 */
public class ActionFactory extends BaseActionFactory {
    private final AlertActionFactory alertHandler;
    private final AppDeployActionFactory deployAppHandler;
    private final AppRemoveActionFactory removeAppHandler;
    /**
     * Serves the OPEN_FILE type, whose result is a DownloadFileAction.
     */
    private final DownloadFileActionFactory openFileHandler;
    private final LocateDeviceActionFactory locateDeviceHandler;
    private final LockActionFactory lockHandler;
    private final LogUploadActionFactory logUploadHandler;
    /**
     * Used only by createMessageSend, never directly in the switch below.
     */
    private final MessageSendActionFactory messageHandler;
    private final MigrateActionFactory migrateHandler;
    private final PlayStoreDeployActionFactory deployPlayStoreHandler;
    private final ChangePolicyActionFactory changePolicyHandler;
    private final RebootActionFactory rebootHandler;
    private final RefreshDeviceInfoActionFactory refreshDeviceInfoHandler;
    private final AddShortcutActionFactory addShortcutHandler;
    private final RemoveShortcutActionFactory removeShortcutHandler;
    private final WithdrawDeviceActionFactory withdrawHandler;

    /**
     * Handlers are stored as given with no null check, so a null handler only shows up as a
     * NullPointerException the first time its type is requested.
     */
    public ActionFactory(
            Gson gsonParser,
            AlertActionFactory alertHandler,
            AppDeployActionFactory deployAppHandler,
            AppRemoveActionFactory removeAppHandler,
            DownloadFileActionFactory openFileHandler,
            LocateDeviceActionFactory locateDeviceHandler,
            LockActionFactory lockHandler,
            LogUploadActionFactory logUploadHandler,
            MessageSendActionFactory messageHandler,
            MigrateActionFactory migrateHandler,
            PlayStoreDeployActionFactory deployPlayStoreHandler,
            ChangePolicyActionFactory changePolicyHandler,
            RebootActionFactory rebootHandler,
            RefreshDeviceInfoActionFactory refreshDeviceInfoHandler,
            AddShortcutActionFactory addShortcutHandler,
            RemoveShortcutActionFactory removeShortcutHandler,
            WithdrawDeviceActionFactory withdrawHandler) {
        // The Gson instance goes to the base class, which parseArguments and
        // createMessageSendAction rely on for turning argument JSON into objects.
        super(gsonParser);
        this.alertHandler = alertHandler;
        this.deployAppHandler = deployAppHandler;
        this.removeAppHandler = removeAppHandler;
        this.openFileHandler = openFileHandler;
        this.locateDeviceHandler = locateDeviceHandler;
        this.lockHandler = lockHandler;
        this.logUploadHandler = logUploadHandler;
        this.messageHandler = messageHandler;
        this.migrateHandler = migrateHandler;
        this.deployPlayStoreHandler = deployPlayStoreHandler;
        this.changePolicyHandler = changePolicyHandler;
        this.rebootHandler = rebootHandler;
        this.refreshDeviceInfoHandler = refreshDeviceInfoHandler;
        this.addShortcutHandler = addShortcutHandler;
        this.removeShortcutHandler = removeShortcutHandler;
        this.withdrawHandler = withdrawHandler;
    }

    /**
     * Overrides the base class hook so that message-send actions built through this factory come
     * from messageHandler; ActivityActionFactory overrides the same hook to build a different
     * message action.
     */
    @Override
    MessageSendAction createMessageSend(ActionModel model, MessageSendAction.Arguments arguments, final Action.ActionCallback callback) {
        return messageHandler.createMessageSend(model, arguments, callback);
    }

    /**
     * Package-private, and ActivityActionFactory in the same package calls it for the types it
     * does not handle. Each call builds a new Action, and the callback is passed unchanged to
     * whichever constructor or handler builds it.
     */
    @Override
    Action createAction(ActionModel source, String type, String argsJson, final Action.ActionCallback callback) {
        // A null type throws NullPointerException, because a switch on a String dereferences it.
        // Matching is exact and case-sensitive, so "lock" reaches the default branch rather than
        // LOCK.
        switch (type) {
            case "ADD_SHORTCUT": {
                // parseArguments is given both the class and a no-argument constructor, so the
                // handler gets an Arguments object for each type that has one.
                ShortcutAddAction.Arguments args = parseArguments(ShortcutAddAction.Arguments.class, ShortcutAddAction.Arguments::new, argsJson);
                return addShortcutHandler.createAddShortcutAction(source, args, callback);
            }
            // MESSAGE is not parsed in this switch; the raw argsJson goes to the base helper
            // rather than through parseArguments.
            case "MESSAGE":
                return createMessageSendAction(source, argsJson, callback);
            // LOCK, like WIPE, PING, CHANGE_POLICY and REFRESH_DEVICE_INFO, never reads argsJson,
            // so any arguments sent with these types are dropped.
            case "LOCK":
                return lockHandler.createLockAction(source, callback);
            case "ALERT": {
                AlertAction.Arguments args = parseArguments(AlertAction.Arguments.class, AlertAction.Arguments::new, argsJson);
                return alertHandler.createAlertAction(source, args, callback);
            }
            // RESET_PASSCODE, UPDATE_OS, WIPE, DELETE_FILE and PING are constructed here with new
            // instead of through an injected handler, so changing how they are built means editing
            // this switch.
            case "RESET_PASSCODE": {
                PasscodeResetAction.Arguments args = parseArguments(PasscodeResetAction.Arguments.class, PasscodeResetAction.Arguments::new, argsJson);
                return new PasscodeResetAction(source, args, callback);
            }
            // DEPLOY_APP parses the standalone AppDeployActionArguments type rather than a nested
            // Arguments class; ActivityActionFactory parses the same type for its own DEPLOY_APP.
            case "DEPLOY_APP": {
                AppDeployActionArguments args = parseArguments(AppDeployActionArguments.class, AppDeployActionArguments::new, argsJson);
                return deployAppHandler.createAppDeployAction(source, args, callback);
            }
            case "REMOVE_APP": {
                AppRemoveActionBase.Arguments args = parseArguments(AppRemoveActionBase.Arguments.class, AppRemoveActionBase.Arguments::new, argsJson);
                return removeAppHandler.createAppRemoveAction(source, args, callback);
            }
            case "REBOOT": {
                RebootAction.Arguments args = parseArguments(RebootAction.Arguments.class, RebootAction.Arguments::new, argsJson);
                return rebootHandler.createRebootAction(source, args, callback);
            }
            case "LOCATE_DEVICE": {
                LocateDeviceAction.Arguments args = parseArguments(LocateDeviceAction.Arguments.class, LocateDeviceAction.Arguments::new, argsJson);
                return locateDeviceHandler.createLocateDeviceAction(source, args, callback);
            }
            case "DEPLOY_PLAYSTORE_APP": {
                PlayStoreDeployAction.Arguments args = parseArguments(PlayStoreDeployAction.Arguments.class, PlayStoreDeployAction.Arguments::new, argsJson);
                return deployPlayStoreHandler.createPlayStoreDeployAction(source, args, callback);
            }
            case "UPDATE_OS": {
                UpdateOsAction.Arguments args = parseArguments(UpdateOsAction.Arguments.class, UpdateOsAction.Arguments::new, argsJson);
                return new UpdateOsAction(source, args, callback);
            }
            case "WIPE":
                return new WipeAction(source, callback);
            // The type string is OPEN_FILE but the action built is a DownloadFileAction, so trace
            // this path by the string rather than by the class name.
            case "OPEN_FILE": {
                DownloadFileAction.Arguments args = parseArguments(DownloadFileAction.Arguments.class, DownloadFileAction.Arguments::new, argsJson);
                return openFileHandler.createDownloadFileAction(source, args, callback);
            }
            case "DELETE_FILE": {
                DeleteFileAction.Arguments args = parseArguments(DeleteFileAction.Arguments.class, DeleteFileAction.Arguments::new, argsJson);
                return new DeleteFileAction(source, args, callback);
            }
            case "LOG_UPLOAD": {
                LogUploadAction.Arguments args = parseArguments(LogUploadAction.Arguments.class, LogUploadAction.Arguments::new, argsJson);
                return logUploadHandler.createLogUploadAction(source, args, callback);
            }
            case "PING":
                return new PingAction(source, callback);
            case "REMOVE_SHORTCUT": {
                ShortcutRemoveAction.Arguments args = parseArguments(ShortcutRemoveAction.Arguments.class, ShortcutRemoveAction.Arguments::new, argsJson);
                return removeShortcutHandler.createRemoveShortcutAction(source, args, callback);
            }
            // CHANGE_POLICY and REFRESH_DEVICE_INFO hand their handlers only the model and the
            // callback, with no parsed arguments.
            case "CHANGE_POLICY":
                return changePolicyHandler.createChangePolicyAction(source, callback);
            case "MIGRATE": {
                MigrateAction.Arguments args = parseArguments(MigrateAction.Arguments.class, MigrateAction.Arguments::new, argsJson);
                return migrateHandler.createMigrateAction(source, args, callback);
            }
            case "WITHDRAW": {
                WithdrawDeviceAction.Arguments args = parseArguments(WithdrawDeviceAction.Arguments.class, WithdrawDeviceAction.Arguments::new, argsJson);
                return withdrawHandler.createWithdrawDeviceAction(source, args, callback);
            }
            case "REFRESH_DEVICE_INFO":
                return refreshDeviceInfoHandler.createRefreshDeviceInfoAction(source, callback);
            // Reached for any type outside the 21 cases above. The message carries the type, so
            // type "FOO" fails with "Unknown/unsupported action type FOO". A new type needs a case
            // here, or in a subclass that checks it before delegating.
            default:
                throw new IllegalArgumentException("Unknown/unsupported action type " + type);
        }
    }
}
