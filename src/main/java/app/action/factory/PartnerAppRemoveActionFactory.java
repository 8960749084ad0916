/*
 * Contract for building the partner-specific app removal action from an action model, the shared
 * AppRemoveActionBase arguments and a callback.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppRemoveActionBase;
import com.misalia.relution.model.actions.HeinekingmediaAppRemoveAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface PartnerAppRemoveActionFactory {
    HeinekingmediaAppRemoveAction createPartnerAppRemoveAction(ActionModel actionModel, AppRemoveActionBase.Arguments arguments, Action.ActionCallback actionCallback);
}
