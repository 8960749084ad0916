/*
 * Contract for building the partner-specific device name action from an action model,
 * DeviceNameActionDetails and a callback, hiding the generated factory from callers.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.DeviceNameActionDetails;
import com.misalia.relution.model.actions.HeinekingmediaDeviceNameAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface PartnerDeviceNameActionFactory {
    HeinekingmediaDeviceNameAction createPartnerDeviceNameAction(ActionModel actionModel, DeviceNameActionDetails deviceNameActionDetails, Action.ActionCallback actionCallback);
}
