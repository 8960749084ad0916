package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.PolicyChangeAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates policy change actions, which need only the model and callback.
 */
public interface ChangePolicyActionFactory {
    PolicyChangeAction createChangePolicyAction(ActionModel actionModel, Action.ActionCallback actionCallback);
}
