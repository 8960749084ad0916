package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppRemoveActionBase;
import com.misalia.relution.model.actions.HeinekingmediaAppRemoveAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates the partner-device variant of the app removal action.
 */
public interface ExtendedAppRemoveActionFactory {
    HeinekingmediaAppRemoveAction createAppRemoveAction(ActionModel actionModel, AppRemoveActionBase.Arguments arguments, Action.ActionCallback actionCallback);
}
