/*
 * Contract for building a SmartboardWithdrawAction from an action model, WithdrawDeviceAction
 * arguments and a callback, so both withdraw variants share one arguments type.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.SmartboardWithdrawAction;
import com.misalia.relution.model.actions.WithdrawDeviceAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface SmartboardWithdrawActionFactory {
    SmartboardWithdrawAction createSmartboardWithdrawAction(ActionModel actionModel, WithdrawDeviceAction.Arguments arguments, Action.ActionCallback actionCallback);
}
