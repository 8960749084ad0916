/*
 * Contract for building a SmartboardWipeAction from only an action model and a callback, without
 * an arguments object.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.SmartboardWipeAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface SmartboardWipeActionFactory {
    SmartboardWipeAction createSmartboardWipeAction(ActionModel actionModel, Action.ActionCallback actionCallback);
}
