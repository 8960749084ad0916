package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.ShortcutAddAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates shortcut-add actions from the model, the parsed arguments and the callback.
 */
public interface AddShortcutActionFactory {
    ShortcutAddAction createAddShortcutAction(ActionModel actionModel, ShortcutAddAction.Arguments arguments, Action.ActionCallback actionCallback);
}
