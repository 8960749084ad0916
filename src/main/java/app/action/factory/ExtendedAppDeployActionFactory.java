package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppDeployActionArguments;
import com.misalia.relution.model.actions.HeinekingmediaAppDeployAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates the partner-device variant of the app deployment action.
 */
public interface ExtendedAppDeployActionFactory {
    HeinekingmediaAppDeployAction createAppDeployAction(ActionModel actionModel, AppDeployActionArguments arguments, Action.ActionCallback actionCallback);
}
