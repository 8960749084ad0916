package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AlertAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates alert actions from the model, the parsed arguments and the callback.
 */
public interface AlertActionFactory {
    AlertAction createAlertAction(ActionModel actionModel, AlertAction.Arguments arguments, Action.ActionCallback actionCallback);
}
