package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppDeployActionArguments;
import com.misalia.relution.model.actions.SmartboardDeployAppAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates smartboard app deployment actions from the model, the parsed arguments and the callback.
 */
public interface SmartboardDeployAppActionFactory {
    SmartboardDeployAppAction createSmartboardDeployAppAction(ActionModel actionModel, AppDeployActionArguments arguments, Action.ActionCallback actionCallback);
}
