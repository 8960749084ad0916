/*
 * Starts a firmware update through the device API and reports the outcome through the callback.
 * execute returns a running result at once. On success the callback gets the fixed text; on
 * failure it gets 500 with the exception message, or "UpdateOS error" when there is none. There is
 * no UnsupportedException branch, so an unsupported device also ends up as 500.
 */
package com.misalia.relution.model.actions

import com.misalia.relution.model.entities.mdm.ActionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.policy.CoroutineScopes
import app.policy.DeviceStorageApi
import java.net.HttpURLConnection

/**
 * Runs in coroutineManager.defaultScope, not the ioScope used by the unlock and remove actions.
 */
class SmartboardUpdateOSAction(
    private val smartboardManager: DeviceStorageApi,
    coroutineManager: CoroutineScopes,
    parent: ActionModel,
    private val callback: Action.ActionCallback?
) : Action<Action.Empty>(parent, Action.Empty(), callback), CoroutineScope by coroutineManager.defaultScope {

    override fun execute(arguments: Action.Empty): ActionResult {
        launch {
            // Only updateFirmware is called; its success alone is reported as "update_os".
            val result = smartboardManager.updateFirmware()

            if (result.isSuccess) {
                callback?.onResult(this@SmartboardUpdateOSAction, ActionResult.success("update_os"))
            } else {
                val e = result.exceptionOrNull()
                callback?.onResult(this@SmartboardUpdateOSAction, ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, e?.message
                        ?: "UpdateOS error"))
            }
        }
        // Returned as is; no argument is substituted into the text here.
        return ActionResult.running("The Installation of OS Update %s was initiated")
    }
}
