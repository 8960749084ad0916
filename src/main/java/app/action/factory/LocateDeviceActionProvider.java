/*
 * Bridges the LocateDeviceActionFactory contract to a generated LocateDeviceAction_Factory.
 * createProvider passes a new adapter to ProviderFactory.create, and every
 * createLocateDeviceAction call delegates its three arguments unchanged to the wrapped factory's
 * get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.LocateDeviceAction;
import com.misalia.relution.model.actions.LocateDeviceAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class LocateDeviceActionProvider implements LocateDeviceActionFactory {
    private final LocateDeviceAction_Factory locateDeviceActionFactory;

    /**
     * Package-private, so other packages build this adapter only via createProvider, which always
     * supplies the factory.
     */
    LocateDeviceActionProvider(LocateDeviceAction_Factory factory) {
        this.locateDeviceActionFactory = factory;
    }

    public static Provider createProvider(LocateDeviceAction_Factory factory) {
        return ProviderFactory.create(new LocateDeviceActionProvider(factory));
    }

    @Override
    public LocateDeviceAction createLocateDeviceAction(ActionModel actionModel, LocateDeviceAction.Arguments arguments, Action.ActionCallback actionCallback) {
        return this.locateDeviceActionFactory.get(actionModel, arguments, actionCallback);
    }
}
