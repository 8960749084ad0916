/*
 * Contract for building an AppRemoveAction from an action model, its removal arguments and a
 * callback, so callers need not know the concrete factory.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppRemoveAction;
import com.misalia.relution.model.actions.AppRemoveActionBase;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface AppRemoveActionFactory {
    AppRemoveAction createAppRemoveAction(ActionModel actionModel, AppRemoveActionBase.Arguments arguments, Action.ActionCallback actionCallback);
}
