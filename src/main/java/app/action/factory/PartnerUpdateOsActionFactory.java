/*
 * Contract for building the partner-specific OS update action from an action model, UpdateOsAction
 * arguments and a callback.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.HeinekingmediaUpdateOsAction;
import com.misalia.relution.model.actions.UpdateOsAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface PartnerUpdateOsActionFactory {
    HeinekingmediaUpdateOsAction createPartnerUpdateOsAction(ActionModel actionModel, UpdateOsAction.Arguments arguments, Action.ActionCallback actionCallback);
}
