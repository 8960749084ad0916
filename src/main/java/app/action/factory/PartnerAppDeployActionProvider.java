/*
 * Connects the PartnerAppDeployActionFactory contract to the generated factory for the partner
 * deploy action. createProvider wraps a new adapter via ProviderFactory.create, and
 * createPartnerAppDeployAction forwards model, deploy arguments and callback, unchanged and in
 * order, to the wrapped factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppDeployActionArguments;
import com.misalia.relution.model.actions.HeinekingmediaAppDeployAction;
import com.misalia.relution.model.actions.HeinekingmediaAppDeployAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class PartnerAppDeployActionProvider implements PartnerAppDeployActionFactory {
    /**
     * Its type fixes which concrete deploy action class is produced; the interface only exposes it
     * under the Partner name.
     */
    private final HeinekingmediaAppDeployAction_Factory partnerAppDeployActionFactory;

    /**
     * Package-private, so code outside this package reaches this adapter only through
     * createProvider.
     */
    PartnerAppDeployActionProvider(HeinekingmediaAppDeployAction_Factory factory) {
        this.partnerAppDeployActionFactory = factory;
    }

    public static Provider createProvider(HeinekingmediaAppDeployAction_Factory factory) {
        return ProviderFactory.create(new PartnerAppDeployActionProvider(factory));
    }

    @Override
    public HeinekingmediaAppDeployAction createPartnerAppDeployAction(ActionModel actionModel, AppDeployActionArguments appDeployActionArguments, Action.ActionCallback actionCallback) {
        return this.partnerAppDeployActionFactory.get(actionModel, appDeployActionArguments, actionCallback);
    }
}
