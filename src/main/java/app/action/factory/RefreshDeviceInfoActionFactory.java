package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.RefreshDeviceInfoAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates device info refresh actions, which need only the model and callback.
 */
public interface RefreshDeviceInfoActionFactory {
    RefreshDeviceInfoAction createRefreshDeviceInfoAction(ActionModel actionModel, Action.ActionCallback actionCallback);
}
