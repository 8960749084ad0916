/*
 * Fulfils the SmartboardWipeActionFactory contract using a generated SmartboardWipeAction_Factory.
 * createProvider wraps a new adapter through ProviderFactory.create, and
 * createSmartboardWipeAction delegates model and callback unchanged to that factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.SmartboardWipeAction;
import com.misalia.relution.model.actions.SmartboardWipeAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class SmartboardWipeActionProvider implements SmartboardWipeActionFactory {
    private final SmartboardWipeAction_Factory smartboardWipeActionFactory;

    /**
     * Package-private, so code outside this package receives this adapter only through
     * createProvider.
     */
    SmartboardWipeActionProvider(SmartboardWipeAction_Factory factory) {
        this.smartboardWipeActionFactory = factory;
    }

    public static Provider createProvider(SmartboardWipeAction_Factory factory) {
        return ProviderFactory.create(new SmartboardWipeActionProvider(factory));
    }

    @Override
    public SmartboardWipeAction createSmartboardWipeAction(ActionModel actionModel, Action.ActionCallback actionCallback) {
        return this.smartboardWipeActionFactory.get(actionModel, actionCallback);
    }
}
