/*
 * Builds Actions for seven types itself, MESSAGE, DEVICE_NAME, DEPLOY_APP, REMOVE_APP, REBOOT,
 * UPDATE_OS and WIPE, using extended handlers or its own classes. Every other type is passed
 * unchanged to the wrapped ActionFactory. Message actions are built as MessageSendActivityAction
 * with the injected Context. Unknown types still end in ActionFactory's IllegalArgumentException.
 */
package app.action2;

import app.action.factory.ExtendedAppDeployActionFactory;
import app.action.factory.ExtendedAppRemoveActionFactory;
import app.action.factory.ExtendedDeviceNameActionFactory;
import app.action.factory.ExtendedRebootActionFactory;
import app.action.factory.ExtendedUpdateOsActionFactory;

import android.content.Context;

import com.google.gson.Gson;
import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppDeployActionArguments;
import com.misalia.relution.model.actions.AppRemoveActionBase;
import com.misalia.relution.model.actions.DeviceNameActionDetails;
import com.misalia.relution.model.actions.HeinekingmediaWipeAction;
import com.misalia.relution.model.actions.MessageSendAction;
import com.misalia.relution.model.actions.MessageSendActivityAction;
import com.misalia.relution.model.actions.RebootAction;
import com.misalia.relution.model.actions.UpdateOsAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public class ActivityActionFactory extends BaseActionFactory {
    /**
     * Used only to construct MessageSendActivityAction in createMessageSend.
     */
    private final Context context;
    /**
     * Fallback for every type the switch below does not name; if it is null, those types fail with
     * NullPointerException.
     */
    private final ActionFactory actionFactory;

    private final ExtendedAppDeployActionFactory deployAppHandler;
    private final ExtendedAppRemoveActionFactory removeAppHandler;
    private final ExtendedRebootActionFactory rebootHandler;
    private final ExtendedUpdateOsActionFactory updateOsHandler;
    private final ExtendedDeviceNameActionFactory deviceNameHandler;
    private final SmartboardActionFactory extraHandler;

    public ActivityActionFactory(
            Context context,
            Gson gsonParser,
            ActionFactory actionFactory,
            ExtendedAppDeployActionFactory deployAppHandler,
            ExtendedAppRemoveActionFactory removeAppHandler,
            ExtendedRebootActionFactory rebootHandler,
            ExtendedUpdateOsActionFactory updateOsHandler,
            ExtendedDeviceNameActionFactory deviceNameHandler,
            SmartboardActionFactory extraHandler) {
        super(gsonParser);
        this.context = context;
        this.actionFactory = actionFactory;
        this.deployAppHandler = deployAppHandler;
        this.removeAppHandler = removeAppHandler;
        this.rebootHandler = rebootHandler;
        this.updateOsHandler = updateOsHandler;
        this.deviceNameHandler = deviceNameHandler;
        this.extraHandler = extraHandler;
    }

    /**
     * Replaces the base hook, so message actions from this factory are MessageSendActivityAction
     * instances bound to context, not those made by ActionFactory's message handler.
     */
    @Override
    MessageSendAction createMessageSend(ActionModel model, MessageSendAction.Arguments arguments, final Action.ActionCallback callback) {
        return new MessageSendActivityAction(context, model, arguments, callback);
    }

    @java.lang.Override
    Action createAction(ActionModel source, String type, String argsJson, final Action.ActionCallback callback) {
        switch (type) {
            // Handled here rather than in the default branch, so the message path runs on this
            // factory and its createMessageSend override.
            case "MESSAGE":
                return createMessageSendAction(source, argsJson, callback);
            // ActionFactory has no DEVICE_NAME case, so this type only works through this factory;
            // delegating it would throw.
            case "DEVICE_NAME": {
                DeviceNameActionDetails details = parseArguments(DeviceNameActionDetails.class, DeviceNameActionDetails::new, argsJson);
                return deviceNameHandler.createDeviceNameAction(source, details, callback);
            }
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
            case "UPDATE_OS": {
                UpdateOsAction.Arguments args = parseArguments(UpdateOsAction.Arguments.class, UpdateOsAction.Arguments::new, argsJson);
                return updateOsHandler.createUpdateOsAction(source, args, callback);
            }
            // WIPE here yields a different wipe action class from ActionFactory's WipeAction, and,
            // as there, no arguments are parsed.
            case "WIPE":
                return new HeinekingmediaWipeAction(source, callback);

            // Passes argsJson and the callback untouched. For example, type "PING" ends as
            // ActionFactory's PingAction, and "FOO" ends in its IllegalArgumentException.
            default:
                return actionFactory.createAction(source, type, argsJson, callback);
        }
    }
}
