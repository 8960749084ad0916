/*
 * Contract for building a LocateDeviceAction from an action model, locate arguments and a
 * callback, keeping callers independent of the concrete factory.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.LocateDeviceAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface LocateDeviceActionFactory {
    LocateDeviceAction createLocateDeviceAction(ActionModel actionModel, LocateDeviceAction.Arguments arguments, Action.ActionCallback actionCallback);
}
