package com.misalia.relution.model.actions

import android.content.Context
import app.res.ResourceIds
import com.misalia.relution.model.entities.mdm.ActionModel

/**
 * An Action implementation used to report unsupported actions.
 *
 * Returns a failure result when executed.
 */
class UnsupportedAction(
    private val context: Context,
    actionModel: ActionModel,
    private val callback: ActionCallback?
) : Action<Action.Empty>(actionModel, Action.Empty(), null) {
    //########## Methods - Override Action ##########//
    override fun execute(arguments: Empty): ActionResult {
        // The callback and the return value get the same 400 failure with the same localized
        // message, so listeners see what the caller sees. A null callback just skips the
        // notification.
        callback?.onResult(this, ActionResult.failure(400, context.getString(ResourceIds.ACTION_NOT_SUPPORTED)))

        // Fails with 400 whatever the arguments, since this action is used only to report that the
        // requested action is unsupported.
        return ActionResult.failure(400, context.getString(ResourceIds.ACTION_NOT_SUPPORTED))
    }
    //########## End - Override Action ##########//
}
