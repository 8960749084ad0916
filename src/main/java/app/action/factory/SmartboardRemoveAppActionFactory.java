package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppRemoveActionBase;
import com.misalia.relution.model.actions.SmartboardRemoveAppAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates smartboard app removal actions from the model, the parsed arguments and the callback.
 */
public interface SmartboardRemoveAppActionFactory {
    SmartboardRemoveAppAction createSmartboardRemoveAppAction(ActionModel actionModel, AppRemoveActionBase.Arguments arguments, Action.ActionCallback actionCallback);
}
