package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.ShortcutRemoveAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates shortcut removal actions from the model, the parsed arguments and the callback.
 */
public interface RemoveShortcutActionFactory {
    ShortcutRemoveAction createRemoveShortcutAction(ActionModel actionModel, ShortcutRemoveAction.Arguments arguments, Action.ActionCallback actionCallback);
}
