/*
 * Adapts the generated partner OS update factory to the PartnerUpdateOsActionFactory contract.
 * createProvider wraps a fresh adapter via ProviderFactory.create, and createPartnerUpdateOsAction
 * passes model, UpdateOsAction arguments and callback straight to that factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.HeinekingmediaUpdateOsAction;
import com.misalia.relution.model.actions.HeinekingmediaUpdateOsAction_Factory;
import com.misalia.relution.model.actions.UpdateOsAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class PartnerUpdateOsActionProvider implements PartnerUpdateOsActionFactory {
    /**
     * The arguments type is borrowed from UpdateOsAction; the concrete result class is fixed by
     * this factory's type.
     */
    private final HeinekingmediaUpdateOsAction_Factory partnerUpdateOsActionFactory;

    /**
     * Package-private, so other packages must use createProvider to obtain this adapter.
     */
    PartnerUpdateOsActionProvider(HeinekingmediaUpdateOsAction_Factory factory) {
        this.partnerUpdateOsActionFactory = factory;
    }

    public static Provider createProvider(HeinekingmediaUpdateOsAction_Factory factory) {
        return ProviderFactory.create(new PartnerUpdateOsActionProvider(factory));
    }

    @Override
    public HeinekingmediaUpdateOsAction createPartnerUpdateOsAction(ActionModel actionModel, UpdateOsAction.Arguments arguments, Action.ActionCallback actionCallback) {
        return this.partnerUpdateOsActionFactory.get(actionModel, arguments, actionCallback);
    }
}
