/*
 * Contract for building the partner-specific app deploy action from an action model, deploy
 * arguments and a callback, so callers depend on this interface rather than the generated factory.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppDeployActionArguments;
import com.misalia.relution.model.actions.HeinekingmediaAppDeployAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface PartnerAppDeployActionFactory {
    HeinekingmediaAppDeployAction createPartnerAppDeployAction(ActionModel actionModel, AppDeployActionArguments appDeployActionArguments, Action.ActionCallback actionCallback);
}
