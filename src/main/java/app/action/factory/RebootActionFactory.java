package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.RebootAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates reboot actions from the model, the parsed arguments and the callback.
 */
public interface RebootActionFactory {
    RebootAction createRebootAction(ActionModel actionModel, RebootAction.Arguments arguments, Action.ActionCallback actionCallback);
}
