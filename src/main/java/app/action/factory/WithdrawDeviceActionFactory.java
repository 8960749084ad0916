/*
 * Contract for building a WithdrawDeviceAction from an action model, withdraw arguments and a
 * callback, hiding the concrete factory.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.WithdrawDeviceAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface WithdrawDeviceActionFactory {
    WithdrawDeviceAction createWithdrawDeviceAction(ActionModel actionModel, WithdrawDeviceAction.Arguments arguments, Action.ActionCallback actionCallback);
}
