/*
 * Serves the PartnerDeviceNameActionFactory contract with the generated partner device name
 * factory. createProvider wraps a new adapter through ProviderFactory.create, and
 * createPartnerDeviceNameAction then forwards model, details and callback unchanged to the wrapped
 * factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.DeviceNameActionDetails;
import com.misalia.relution.model.actions.HeinekingmediaDeviceNameAction;
import com.misalia.relution.model.actions.HeinekingmediaDeviceNameAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class PartnerDeviceNameActionProvider implements PartnerDeviceNameActionFactory {
    /**
     * Unlike most siblings, this action takes a details object rather than an Arguments type; it
     * is passed on as received.
     */
    private final HeinekingmediaDeviceNameAction_Factory partnerDeviceNameActionFactory;

    /**
     * Package-private, so code outside this package obtains instances only via createProvider.
     */
    PartnerDeviceNameActionProvider(HeinekingmediaDeviceNameAction_Factory factory) {
        this.partnerDeviceNameActionFactory = factory;
    }

    public static Provider createProvider(HeinekingmediaDeviceNameAction_Factory factory) {
        return ProviderFactory.create(new PartnerDeviceNameActionProvider(factory));
    }

    @Override
    public HeinekingmediaDeviceNameAction createPartnerDeviceNameAction(ActionModel actionModel, DeviceNameActionDetails deviceNameActionDetails, Action.ActionCallback actionCallback) {
        return this.partnerDeviceNameActionFactory.get(actionModel, deviceNameActionDetails, actionCallback);
    }
}
