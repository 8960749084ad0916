/*
 * Unlocks the device through the injected device API. execute launches a coroutine in the IO scope
 * and returns a running result with no message straight away. The callback receives the outcome
 * later: an UnsupportedException becomes 400 with the localized unsupported text, any other
 * failure becomes 500, and success brings the localized unlock_success text.
 */
package com.misalia.relution.model.actions

import android.content.Context
import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.entities.mdm.ActionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.policy.CoroutineScopes
import app.policy.DeviceStorageApi
import app.res.ResourceIds
import java.net.HttpURLConnection

class SmartboardUnlockAction(
    private val context: Context,
    private val smartboardManager: DeviceStorageApi,
    parent: ActionModel,
    coroutineManager: CoroutineScopes,
    private val callback: Action.ActionCallback?
) : Action<Action.Empty>(parent, Action.Empty(), callback), CoroutineScope by coroutineManager.ioScope {

    /**
     * Arguments are Action.Empty, so there is nothing to read from them.
     */
    override fun execute(arguments: Action.Empty): ActionResult {
        launch {

            // unlock returns a Result, so failures arrive as values rather than thrown
            // exceptions.
            val result = smartboardManager.unlock()

            if (result.isFailure) {
                if (result.exceptionOrNull() is UnsupportedException) {
                    callback?.onResult(
                            this@SmartboardUnlockAction,
                            ActionResult.failure(
                                    HttpURLConnection.HTTP_BAD_REQUEST,
                                    context.getString(ResourceIds.unsupported_action)
                            )
                    )
                } else {
                    // Unlike the remove action, the Throwable itself is passed here, not just its
                    // message.
                    callback?.onResult(
                            this@SmartboardUnlockAction,
                            ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, result.exceptionOrNull())
                    )
                }
            } else {
                callback?.onResult(
                        this@SmartboardUnlockAction,
                        ActionResult.success(context.getString(ResourceIds.unlock_success))
                )
            }

        }
        // The running result carries no text; only the callback later says whether the unlock
        // worked.
        return ActionResult.running(null)
    }
}
