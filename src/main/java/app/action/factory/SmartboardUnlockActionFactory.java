package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.SmartboardUnlockAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates smartboard unlock actions, which need only the model and callback.
 */
public interface SmartboardUnlockActionFactory {
    SmartboardUnlockAction createSmartboardUnlockAction(ActionModel actionModel, Action.ActionCallback actionCallback);
}
