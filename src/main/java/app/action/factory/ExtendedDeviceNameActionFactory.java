package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.DeviceNameActionDetails;
import com.misalia.relution.model.actions.HeinekingmediaDeviceNameAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates the partner-device action that sets the device name.
 */
public interface ExtendedDeviceNameActionFactory {
    HeinekingmediaDeviceNameAction createDeviceNameAction(ActionModel actionModel, DeviceNameActionDetails deviceNameActionDetails, Action.ActionCallback actionCallback);
}
