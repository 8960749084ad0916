/*
 * Reboots or powers off a smartboard and uses a persisted flag to recognise when the action runs
 * again after the restart. The first execute commits KEY_REBOOT as true, then calls reboot or
 * shutdown in the IO scope and returns a running result; the callback later gets success or
 * failure. When execute runs while the flag is still set, it clears the flag and reports success
 * without calling the device. Every failure path in the coroutine clears the flag, so a later run
 * tries the restart again.
 */
package com.misalia.relution.model.actions

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.policy.CoroutineScopes
import app.policy.DeviceStorageApi
import app.res.ResourceIds
import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.entities.mdm.ActionModel
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch

class SmartboardRebootAction(
    private val context: Context,
    private val coroutineManager: CoroutineScopes,
    private val sharedPreferences: SharedPreferences,
    val smartboardManager: DeviceStorageApi,
    parent: ActionModel,
    arguments: RebootAction.Arguments,
    private val callback: ActionCallback?
) : Action<RebootAction.Arguments>(parent, arguments, callback) {
    companion object {
        /**
         * This is the preference key for the pending-restart flag. It is stored in
         * SharedPreferences, so it survives the restart.
         */
        const val KEY_REBOOT = "KEY_REBOOT"
    }

    /**
     * commit writes synchronously and returns whether the write worked, so the flag is stored
     * before the device call starts; the annotation silences the lint warning about using commit.
     */
    @SuppressLint("ApplySharedPref")
    public override fun execute(arguments: RebootAction.Arguments): ActionResult {
        // The trailing space is part of the name, so a successful reboot reports "Reboot "
        // followed by " executed".
        val actionName = if (arguments.isPowerOff) "Power off " else "Reboot "
        // A stored flag means the reboot already took place: clear it and report success
        if (sharedPreferences.getBoolean(KEY_REBOOT, false)) {
            sharedPreferences.edit().putBoolean(KEY_REBOOT, false).commit()
            return ActionResult.success(actionName + " executed")
        }
        // If the flag cannot be stored, the action fails with 500 before any device call is made.
        if (!sharedPreferences.edit().putBoolean(KEY_REBOOT, true).commit()) {
            return ActionResult.failure(
                500,
                "Unable to save " + actionName + " action state"
            )
        }
        // Power off calls shutdown, otherwise reboot; a failure clears KEY_REBOOT
        // again, so the next run attempts the reboot once more.
        coroutineManager.ioScope.launch {
            try {
                val result = if (arguments.isPowerOff) {
                    smartboardManager.shutdown()
                } else {
                    smartboardManager.reboot()
                }
                // On failure the flag is cleared first, and the callback is called afterwards.
                if (result.isFailure) {
                    sharedPreferences.edit().putBoolean(KEY_REBOOT, false).commit()
                    if (result.exceptionOrNull() is UnsupportedException) {
                        callback?.onResult(
                            this@SmartboardRebootAction,
                            ActionResult.failure(
                                400,
                                actionName + " " + context.getString(ResourceIds.actionNotSupported)
                            )
                        )
                    } else {
                        callback?.onResult(
                            this@SmartboardRebootAction,
                            ActionResult.failure(500, result.exceptionOrNull())
                        )
                    }
                } else {
                    callback?.onResult(
                        this@SmartboardRebootAction,
                        ActionResult.success(actionName + " executed")
                    )
                }
            } catch (e: TimeoutCancellationException) {
                sharedPreferences.edit().putBoolean(KEY_REBOOT, false).commit()
                callback?.onResult(
                    this@SmartboardRebootAction,
                    ActionResult.failure(
                        500,
                        Throwable(actionName + " Action did not respond within 20 seconds")
                    )
                )
            }
        }
        // This is returned right away while the device call is still pending, for example "Power
        // off  running" when isPowerOff is true.
        return ActionResult.running(actionName + " running")
    }
}
