/*
 * Wipes the device through the device API and reports the outcome through the callback. execute
 * launches the wipe on its own MainScope and returns a pending result, not a running one. The wipe
 * is limited to 20 seconds. The results map as follows: an UnsupportedException becomes 400 with
 * localized text, another failure becomes 500 with the Throwable, success becomes a fixed text,
 * and a timeout becomes 500 with a Throwable that names the 20-second limit.
 */
package com.misalia.relution.model.actions

import android.content.Context
import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.entities.mdm.ActionModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.policy.DeviceStorageApi
import app.res.ResourceIds
import java.net.HttpURLConnection

class SmartboardWipeAction(
    private val context: Context,
    private val smartboardManager: DeviceStorageApi,
    parent: ActionModel,
    private val callback: Action.ActionCallback?
) : Action<Action.Empty>(parent, Action.Empty(), callback) {

    /**
     * Each action instance creates its own MainScope, so the coroutine runs on the main
     * dispatcher. Its SupervisorJob keeps one failed launch from cancelling others in this scope.
     */
    private val coroutineScope = MainScope()

    override fun execute(arguments: Action.Empty): ActionResult {

        coroutineScope.launch {
            try {
                // wipe gets at most 20000 ms (20 s); past that, withTimeout throws
                // TimeoutCancellationException, which is caught below.
                val result = withTimeout(20000L) {
                    smartboardManager.wipe()
                }

                // Reached only when wipe finished within the limit; a slower wipe jumps straight
                // to the catch below.
                if (result.isFailure) {
                    if (result.exceptionOrNull() is UnsupportedException) {
                        callback?.onResult(
                                this@SmartboardWipeAction,
                                ActionResult.failure(
                                        HttpURLConnection.HTTP_BAD_REQUEST,
                                        context.getString(ResourceIds.unsupported_action)
                                )
                        )
                    } else {
                        // As in unlock, the Throwable itself is passed, not just its message.
                        callback?.onResult(
                                this@SmartboardWipeAction,
                                ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, result.exceptionOrNull())
                        )
                    }
                } else {
                    callback?.onResult(
                            this@SmartboardWipeAction,
                            ActionResult.success("Wipe device successful")
                    )
                }
            } catch (e: TimeoutCancellationException) {
                callback?.onResult(
                        this@SmartboardWipeAction,
                        ActionResult.failure(
                                HttpURLConnection.HTTP_INTERNAL_ERROR,
                                Throwable("Wipe device did not respond within 20 seconds")
                        )
                )
            }
        }
        // Pending instead of running; the final status, including a timeout, comes only through
        // callback.
        return ActionResult.pending("Wipe device triggered")
    }
}
