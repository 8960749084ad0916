package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.HeinekingmediaRebootAction;
import com.misalia.relution.model.actions.RebootAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates the partner-device variant of the reboot action.
 */
public interface ExtendedRebootActionFactory {
    HeinekingmediaRebootAction createRebootAction(ActionModel actionModel, RebootAction.Arguments arguments, Action.ActionCallback actionCallback);
}
