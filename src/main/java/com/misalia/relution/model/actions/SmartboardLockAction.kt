/*
 * Locks the smartboard asynchronously and reports the outcome to the optional callback. execute
 * starts a coroutine on the instance's main scope, then returns a running result at once. The
 * coroutine later reports success or one of two failure codes.
 */
package com.misalia.relution.model.actions

import android.content.Context
import app.policy.DeviceStorageApi
import app.res.ResourceIds
import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.entities.mdm.ActionModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Locks the smartboard through the smartboard manager and reports the outcome to the callback.
 *
 * @param context          Application context
 */
class SmartboardLockAction(
    private val context: Context,
    private val smartboardManager: DeviceStorageApi,
    parent: ActionModel,
    private val callback: ActionCallback?
) : Action<Action.Empty>(
    parent,
    Empty(),
    callback
) {
    /**
     * Each action instance holds its own MainScope, so the lock call and the callbacks run on the
     * main dispatcher.
     */
    private val coroutineScope = MainScope()
    override fun execute(arguments: Empty): ActionResult {
        coroutineScope.launch {
            val result = smartboardManager.lock()
            if (result.isFailure) {
                // An UnsupportedException yields 400 with the localized not-supported text. Any
                // other failure yields 500 and passes the exception object itself, not its
                // message. With a null callback the outcome is dropped.
                if (result.exceptionOrNull() is UnsupportedException) {
                    callback?.onResult(
                        this@SmartboardLockAction,
                        ActionResult.failure(
                            400,
                            context.getString(ResourceIds.actionNotSupported)
                        )
                    )
                } else {
                    callback?.onResult(
                        this@SmartboardLockAction,
                        ActionResult.failure(500, result.exceptionOrNull())
                    )
                }
            } else {
                callback?.onResult(
                    this@SmartboardLockAction,
                    ActionResult.success(context.getString(ResourceIds.deviceLocked))
                )
            }
        }
        // This is returned before the lock has finished; the callback carries the real result.
        return ActionResult.running(null)
    }
}
