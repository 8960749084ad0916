/*
 * Contract for building the partner-specific reboot action from an action model, RebootAction
 * arguments and a callback.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.HeinekingmediaRebootAction;
import com.misalia.relution.model.actions.RebootAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface PartnerRebootActionFactory {
    HeinekingmediaRebootAction createPartnerRebootAction(ActionModel actionModel, RebootAction.Arguments arguments, Action.ActionCallback actionCallback);
}
