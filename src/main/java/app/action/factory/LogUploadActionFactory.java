package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.LogUploadAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates log upload actions from the model, the parsed arguments and the callback.
 */
public interface LogUploadActionFactory {
    LogUploadAction createLogUploadAction(ActionModel actionModel, LogUploadAction.Arguments arguments, Action.ActionCallback actionCallback);
}
