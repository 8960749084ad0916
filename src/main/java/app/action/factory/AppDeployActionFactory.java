package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppDeployAction;
import com.misalia.relution.model.actions.AppDeployActionArguments;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates app deployment actions from the model, the parsed arguments and the callback.
 */
public interface AppDeployActionFactory {
    AppDeployAction createAppDeployAction(ActionModel actionModel, AppDeployActionArguments arguments, Action.ActionCallback actionCallback);
}
