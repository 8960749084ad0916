/*
 * Adapts the generated partner reboot factory to the PartnerRebootActionFactory contract.
 * createProvider wraps a new adapter with ProviderFactory.create, and createPartnerRebootAction
 * forwards model, the RebootAction arguments and the callback, unchanged, to that factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.HeinekingmediaRebootAction;
import com.misalia.relution.model.actions.HeinekingmediaRebootAction_Factory;
import com.misalia.relution.model.actions.RebootAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class PartnerRebootActionProvider implements PartnerRebootActionFactory {
    /**
     * The arguments come from RebootAction, but this factory alone determines the partner action
     * class returned.
     */
    private final HeinekingmediaRebootAction_Factory partnerRebootActionFactory;

    /**
     * Package-private, so other packages get this adapter only through createProvider.
     */
    PartnerRebootActionProvider(HeinekingmediaRebootAction_Factory factory) {
        this.partnerRebootActionFactory = factory;
    }

    public static Provider createProvider(HeinekingmediaRebootAction_Factory factory) {
        return ProviderFactory.create(new PartnerRebootActionProvider(factory));
    }

    @Override
    public HeinekingmediaRebootAction createPartnerRebootAction(ActionModel actionModel, RebootAction.Arguments arguments, Action.ActionCallback actionCallback) {
        return this.partnerRebootActionFactory.get(actionModel, arguments, actionCallback);
    }
}
