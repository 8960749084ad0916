/*
 * Adapts a generated AppRemoveAction_Factory to the AppRemoveActionFactory contract.
 * createProvider wraps a new adapter through ProviderFactory.create, and each later
 * createAppRemoveAction call forwards its three arguments, unchanged and in the same order, to the
 * wrapped factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.AppRemoveAction;
import com.misalia.relution.model.actions.AppRemoveActionBase;
import com.misalia.relution.model.actions.AppRemoveAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class AppRemoveActionProvider implements AppRemoveActionFactory {
    private final AppRemoveAction_Factory appRemoveActionFactory;

    /**
     * Package-private, so code outside this package gets an instance only through createProvider.
     */
    AppRemoveActionProvider(AppRemoveAction_Factory factory) {
        this.appRemoveActionFactory = factory;
    }

    public static Provider createProvider(AppRemoveAction_Factory factory) {
        return ProviderFactory.create(new AppRemoveActionProvider(factory));
    }

    @Override
    public AppRemoveAction createAppRemoveAction(ActionModel actionModel, AppRemoveActionBase.Arguments arguments, Action.ActionCallback actionCallback) {
        // The result is whatever the generated factory returns; no checks or defaults are added
        // here.
        return this.appRemoveActionFactory.get(actionModel, arguments, actionCallback);
    }
}
