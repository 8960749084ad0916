/*
 * Adapts a generated WithdrawDeviceAction_Factory to the WithdrawDeviceActionFactory contract.
 * createProvider wraps a fresh adapter via ProviderFactory.create, and each
 * createWithdrawDeviceAction call forwards model, arguments and callback unchanged to the wrapped
 * factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.WithdrawDeviceAction;
import com.misalia.relution.model.actions.WithdrawDeviceAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class WithdrawDeviceActionProvider implements WithdrawDeviceActionFactory {
    private final WithdrawDeviceAction_Factory withdrawDeviceActionFactory;

    /**
     * Package-private, so code outside this package obtains the adapter only through
     * createProvider.
     */
    WithdrawDeviceActionProvider(WithdrawDeviceAction_Factory factory) {
        this.withdrawDeviceActionFactory = factory;
    }

    public static Provider createProvider(WithdrawDeviceAction_Factory factory) {
        return ProviderFactory.create(new WithdrawDeviceActionProvider(factory));
    }

    @Override
    public WithdrawDeviceAction createWithdrawDeviceAction(ActionModel actionModel, WithdrawDeviceAction.Arguments arguments, Action.ActionCallback actionCallback) {
        return this.withdrawDeviceActionFactory.get(actionModel, arguments, actionCallback);
    }
}
