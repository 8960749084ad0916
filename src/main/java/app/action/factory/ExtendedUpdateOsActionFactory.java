package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.HeinekingmediaUpdateOsAction;
import com.misalia.relution.model.actions.UpdateOsAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates the partner-device variant of the OS update action.
 */
public interface ExtendedUpdateOsActionFactory {
    HeinekingmediaUpdateOsAction createUpdateOsAction(ActionModel actionModel, UpdateOsAction.Arguments arguments, Action.ActionCallback actionCallback);
}
