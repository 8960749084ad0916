/*
 * Fulfils the SmartboardUpdateOsActionFactory contract using a generated
 * SmartboardUpdateOSAction_Factory. createProvider hands a new adapter to ProviderFactory.create,
 * and createSmartboardUpdateOsAction forwards model and callback to the wrapped factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.SmartboardUpdateOSAction;
import com.misalia.relution.model.actions.SmartboardUpdateOSAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class SmartboardUpdateOsActionProvider implements SmartboardUpdateOsActionFactory {
    private final SmartboardUpdateOSAction_Factory smartboardUpdateOsActionFactory;

    /**
     * Package-private, so outside this package the only way in is createProvider.
     */
    SmartboardUpdateOsActionProvider(SmartboardUpdateOSAction_Factory factory) {
        this.smartboardUpdateOsActionFactory = factory;
    }

    public static Provider createProvider(SmartboardUpdateOSAction_Factory factory) {
        return ProviderFactory.create(new SmartboardUpdateOsActionProvider(factory));
    }

    @Override
    public SmartboardUpdateOSAction createSmartboardUpdateOsAction(ActionModel actionModel, Action.ActionCallback actionCallback) {
        // Two values only, matching the two-argument get of the generated factory.
        return this.smartboardUpdateOsActionFactory.get(actionModel, actionCallback);
    }
}
