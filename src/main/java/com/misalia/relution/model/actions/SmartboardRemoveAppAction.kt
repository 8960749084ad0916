/*
 * Removes an app through the injected device API rather than a local uninstall. isSilent sends
 * every request down the silent route. silentUninstall starts a coroutine in the IO scope and
 * returns a running result at once. The final outcome reaches the callback later: an
 * UnsupportedException becomes 400 with the localized unsupported text, any other failure becomes
 * 500 with the exception message, and success becomes a text naming the package.
 */
package com.misalia.relution.model.actions

import android.content.Context
import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.entities.mdm.ActionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.policy.CoroutineScopes
import app.policy.DevicePolicyHelper
import app.policy.DeviceStorageApi
import app.res.ResourceIds
import java.net.HttpURLConnection

/**
 * Delegating CoroutineScope to coroutineManager.ioScope makes the bare launch below run in that
 * scope, so the coroutine's lifetime follows that scope and not this object.
 */
class SmartboardRemoveAppAction(
    context: Context,
    private val coroutineManager: CoroutineScopes,
    relutionDevicePolicyManager: DevicePolicyHelper,
    private val smartboardManager: DeviceStorageApi,
    private val actionModel: ActionModel,
    private val arguments: AppRemoveActionBase.Arguments,
    private val callback: Action.ActionCallback?
) : AppRemoveActionBase(context, relutionDevicePolicyManager, actionModel, arguments, callback), CoroutineScope by coroutineManager.ioScope {

    /**
     * Returns true whatever the arguments are, so no removal request is treated as non-silent by
     * this subclass.
     */
    override fun isSilent(arguments: AppRemoveActionBase.Arguments): Boolean = true

    override fun silentUninstall(arguments: AppRemoveActionBase.Arguments): ActionResult {
        // launch returns immediately, so the caller's result is the running one below, and the
        // real outcome comes only through callback.
        launch {

            // uninstallPackage is switched onto the main thread, so the IO scope only waits for its
            // Result here.
            val result = withContext(Dispatchers.Main) {
                smartboardManager.uninstallPackage(arguments.packageName)
            }

            if (result.isFailure) {
                // Unsupported means the device API cannot perform removal at all, so it is
                // reported as 400 with localized text instead of an internal error.
                if (result.exceptionOrNull() is UnsupportedException) {
                    callback?.onResult(
                            this@SmartboardRemoveAppAction,
                            ActionResult.failure(
                                    HttpURLConnection.HTTP_BAD_REQUEST,
                                    context.getString(ResourceIds.unsupported_action)
                            )
                    )
                } else {
                    // If the failure carries no message, the 500 result gets a null message.
                    callback?.onResult(
                            this@SmartboardRemoveAppAction,
                            ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, result.exceptionOrNull()?.message)
                    )
                }
            } else {
                callback?.onResult(
                        this@SmartboardRemoveAppAction,
                        ActionResult.success("Uninstalled ${arguments.packageName}")
                )
            }

        }
        // For packageName com.example.app this gives "Remove app action started for
        // com.example.app", possibly before the coroutine has even run.
        return ActionResult.running("Remove app action started for ${arguments.packageName}")
    }
}
