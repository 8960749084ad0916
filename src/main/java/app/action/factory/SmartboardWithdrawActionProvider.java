/*
 * Serves the SmartboardWithdrawActionFactory contract with a generated
 * SmartboardWithdrawAction_Factory. createProvider wraps a new adapter via ProviderFactory.create,
 * and createSmartboardWithdrawAction forwards model, withdraw arguments and callback, in order and
 * unchanged, to the wrapped factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.SmartboardWithdrawAction;
import com.misalia.relution.model.actions.SmartboardWithdrawAction_Factory;
import com.misalia.relution.model.actions.WithdrawDeviceAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class SmartboardWithdrawActionProvider implements SmartboardWithdrawActionFactory {
    /**
     * Shares its arguments type with WithdrawDeviceActionProvider; this field's type decides that
     * the board-specific class is built.
     */
    private final SmartboardWithdrawAction_Factory smartboardWithdrawActionFactory;

    SmartboardWithdrawActionProvider(SmartboardWithdrawAction_Factory factory) {
        this.smartboardWithdrawActionFactory = factory;
    }

    public static Provider createProvider(SmartboardWithdrawAction_Factory factory) {
        return ProviderFactory.create(new SmartboardWithdrawActionProvider(factory));
    }

    @Override
    public SmartboardWithdrawAction createSmartboardWithdrawAction(ActionModel actionModel, WithdrawDeviceAction.Arguments arguments, Action.ActionCallback actionCallback) {
        // No conversion happens here, so argument validation is left to the generated factory and
        // the action.
        return this.smartboardWithdrawActionFactory.get(actionModel, arguments, actionCallback);
    }
}
