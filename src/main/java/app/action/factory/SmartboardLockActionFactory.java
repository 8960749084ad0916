package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.SmartboardLockAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates smartboard lock actions, which need only the model and callback.
 */
public interface SmartboardLockActionFactory {
    SmartboardLockAction createSmartboardLockAction(ActionModel actionModel, Action.ActionCallback actionCallback);
}
