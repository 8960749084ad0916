package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.PlayStoreDeployAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates Play Store deployment actions from the model, the parsed arguments and the callback.
 */
public interface PlayStoreDeployActionFactory {
    PlayStoreDeployAction createPlayStoreDeployAction(ActionModel actionModel, PlayStoreDeployAction.Arguments arguments, Action.ActionCallback actionCallback);
}
