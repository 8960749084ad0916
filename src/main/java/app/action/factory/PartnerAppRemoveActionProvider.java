/*
 * Connects the PartnerAppRemoveActionFactory contract to the generated partner removal factory.
 * createProvider wraps a new adapter through ProviderFactory.create, and
 * createPartnerAppRemoveAction hands its three arguments unchanged to the wrapped factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppRemoveActionBase;
import com.misalia.relution.model.actions.HeinekingmediaAppRemoveAction;
import com.misalia.relution.model.actions.HeinekingmediaAppRemoveAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class PartnerAppRemoveActionProvider implements PartnerAppRemoveActionFactory {
    /**
     * The removal arguments type is the same one AppRemoveActionProvider uses; only this factory
     * decides the concrete action class.
     */
    private final HeinekingmediaAppRemoveAction_Factory partnerAppRemoveActionFactory;

    /**
     * Package-private, so outside this package the adapter comes only from createProvider.
     */
    PartnerAppRemoveActionProvider(HeinekingmediaAppRemoveAction_Factory factory) {
        this.partnerAppRemoveActionFactory = factory;
    }

    public static Provider createProvider(HeinekingmediaAppRemoveAction_Factory factory) {
        return ProviderFactory.create(new PartnerAppRemoveActionProvider(factory));
    }

    @Override
    public HeinekingmediaAppRemoveAction createPartnerAppRemoveAction(ActionModel actionModel, AppRemoveActionBase.Arguments arguments, Action.ActionCallback actionCallback) {
        return this.partnerAppRemoveActionFactory.get(actionModel, arguments, actionCallback);
    }
}
