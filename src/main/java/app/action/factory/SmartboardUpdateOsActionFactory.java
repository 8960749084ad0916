/*
 * Contract for building a SmartboardUpdateOSAction from only an action model and a callback, with
 * no arguments object.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.SmartboardUpdateOSAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface SmartboardUpdateOsActionFactory {
    SmartboardUpdateOSAction createSmartboardUpdateOsAction(ActionModel actionModel, Action.ActionCallback actionCallback);
}
