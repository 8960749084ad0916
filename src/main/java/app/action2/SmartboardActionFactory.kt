/*
 * Turns action models into executable actions for one kind of device: a type string picks a
 * dedicated factory, and for types that carry arguments, the raw argument string is first parsed
 * into a typed arguments object. Types handled here take precedence, and every other type is
 * passed unchanged to the injected default factory. Message actions go through the base class
 * helper, and this class overrides createMessageSend to build the activity-based variant.
 */
package app.action2

import app.action.factory.SmartboardUpdateOsActionFactory
import app.action.factory.SmartboardWipeActionFactory
import app.action.factory.SmartboardWithdrawActionFactory
import app.action.factory.SmartboardLockActionFactory
import app.action.factory.SmartboardRebootActionFactory
import app.action.factory.SmartboardRemoveAppActionFactory
import app.action.factory.SmartboardUnlockActionFactory
import app.action.factory.SmartboardDeployAppActionFactory

import android.content.Context

import com.google.gson.Gson
import com.misalia.relution.model.actions.Action
import com.misalia.relution.model.actions.Action.ActionCallback
import com.misalia.relution.model.actions.AppDeployActionArguments
import com.misalia.relution.model.actions.AppRemoveActionBase
import com.misalia.relution.model.actions.MessageSendAction
import com.misalia.relution.model.actions.MessageSendActivityAction
import com.misalia.relution.model.actions.RebootAction
import com.misalia.relution.model.actions.WithdrawDeviceAction
import com.misalia.relution.model.entities.mdm.ActionModel

class SmartboardActionFactory(
    private val context: Context,
    gson: Gson,
    defaultActionFactory: ActionFactory,
    private val deployAppActionFactory: SmartboardDeployAppActionFactory,
    private val lockActionFactory: SmartboardLockActionFactory,
    private val unlockActionFactory: SmartboardUnlockActionFactory,
    private val rebootActionFactory: SmartboardRebootActionFactory,
    private val removeAppActionFactory: SmartboardRemoveAppActionFactory,
    private val wipeActionFactory: SmartboardWipeActionFactory,
    private val withdrawActionFactory: SmartboardWithdrawActionFactory,
    private val updateOsActionFactory: SmartboardUpdateOsActionFactory) : BaseActionFactory(gson) {

    /**
     * Handles every type string that this factory does not match itself.
     */
    private val defaultActionFactory: ActionFactory

    init {
        this.defaultActionFactory = defaultActionFactory
    }

    /**
     * These creators are handed to parseArguments alongside the target class, and each returns an
     * empty arguments object of that type.
     */
    private fun createDeployArguments() = AppDeployActionArguments()

    private fun createRebootArguments() = RebootAction.Arguments()

    private fun createRemoveAppArguments() = AppRemoveActionBase.Arguments()

    private fun createWithdrawArguments() = WithdrawDeviceAction.Arguments()

    override fun createAction(
        actionModel: ActionModel,
        type: String,
        arguments: String?,
        actionCallback: ActionCallback?): Action<*> {
        // Each matching branch returns, so reaching the call after this block means the type was
        // not recognised here. Matching is exact and case-sensitive, so "reboot" goes to the
        // default factory.
        when (type) {
            "DEPLOY_APP" -> {
                // The cast after parseArguments throws ClassCastException if the parsed object has
                // a different type, instead of passing the wrong type on.
                val deployArguments = parseArguments(
                    AppDeployActionArguments::class.java,
                    ::createDeployArguments,
                    arguments) as AppDeployActionArguments
                return deployAppActionFactory.createSmartboardDeployAppAction(actionModel, deployArguments, actionCallback)
            }
            "REBOOT" -> {
                val rebootArguments = parseArguments(
                    RebootAction.Arguments::class.java,
                    ::createRebootArguments,
                    arguments) as RebootAction.Arguments
                return rebootActionFactory.createSmartboardRebootAction(actionModel, rebootArguments, actionCallback)
            }
            "REMOVE_APP" -> {
                val removeArguments = parseArguments(
                    AppRemoveActionBase.Arguments::class.java,
                    ::createRemoveAppArguments,
                    arguments) as AppRemoveActionBase.Arguments
                return removeAppActionFactory.createSmartboardRemoveAppAction(actionModel, removeArguments, actionCallback)
            }
            "WITHDRAW" -> {
                val withdrawArguments = parseArguments(
                    WithdrawDeviceAction.Arguments::class.java,
                    ::createWithdrawArguments,
                    arguments) as WithdrawDeviceAction.Arguments
                return withdrawActionFactory.createSmartboardWithdrawAction(actionModel, withdrawArguments, actionCallback)
            }
            "WIPE" -> return wipeActionFactory.createSmartboardWipeAction(actionModel, actionCallback)
            "LOCK" -> return lockActionFactory.createSmartboardLockAction(actionModel, actionCallback)
            "UNLOCK" -> return unlockActionFactory.createSmartboardUnlockAction(actionModel, actionCallback)
            "UPDATE_OS" -> return updateOsActionFactory.createSmartboardUpdateOsAction(actionModel, actionCallback)
            "MESSAGE" -> return createMessageSendAction(actionModel, arguments, actionCallback)
        }

        // Reached only for types outside the list above. WIPE, LOCK, UNLOCK and UPDATE_OS never
        // read the arguments string, and their factories receive only the model and callback.
        return defaultActionFactory.createAction(
            actionModel,
            type,
            arguments,
            actionCallback)
    }
    
    /**
     * Message actions built through this factory are MessageSendActivityAction instances tied to
     * the context this factory holds.
     */
    override fun createMessageSend(
        actionModel: ActionModel,
        arguments: MessageSendAction.Arguments,
        actionCallback: ActionCallback?) = MessageSendActivityAction(
            context,
            actionModel,
            arguments,
            actionCallback)
    
}
