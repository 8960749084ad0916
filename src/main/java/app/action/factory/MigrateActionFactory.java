package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.MigrateAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates migration actions from the model, the parsed arguments and the callback.
 */
public interface MigrateActionFactory {
    MigrateAction createMigrateAction(ActionModel actionModel, MigrateAction.Arguments arguments, Action.ActionCallback actionCallback);
}
