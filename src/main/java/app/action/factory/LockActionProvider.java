/*
 * Serves the LockActionFactory contract with a generated LockAction_Factory: createProvider wraps
 * a new adapter through ProviderFactory.create, and createLockAction forwards model and callback
 * to that factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.LockAction;
import com.misalia.relution.model.actions.LockAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class LockActionProvider implements LockActionFactory {
    private final LockAction_Factory lockActionFactory;

    LockActionProvider(LockAction_Factory factory) {
        this.lockActionFactory = factory;
    }

    public static Provider createProvider(LockAction_Factory factory) {
        return ProviderFactory.create(new LockActionProvider(factory));
    }

    @Override
    public LockAction createLockAction(ActionModel actionModel, Action.ActionCallback actionCallback) {
        // Only two values are passed, matching the two-argument get of the generated lock factory.
        return this.lockActionFactory.get(actionModel, actionCallback);
    }
}
