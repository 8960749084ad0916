/*
 * Reboots or powers off the device through whichever mechanism is available. The action result is
 * returned right away, while the actual call runs on the main thread after a five-second delay.
 * executeSAFE picks the path: power off needs Knox API level 20 and the Knox custom system
 * permission. A reboot uses the device-owner policy helper first, then the Knox password policy at
 * Knox API level 2 or higher, and otherwise falls back to execute, which reports the action as
 * unsupported. The device-owner path records an internal state so that running the action again
 * after the reboot reports completion.
 */
package com.misalia.relution.model.actions

import app.action3.Action3
import app.action3.ActionType
import app.mdm.policy.KnoxApiLevel
import app.packages.PermissionUtils
import app.packages.Toaster
import app.policy.DevicePolicyHelper
import app.res.ResourceIds
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.entities.mdm.ActionModel
import com.samsung.android.knox.EnterpriseDeviceManager
import com.samsung.android.knox.custom.CustomDeviceManager
import com.samsung.android.knox.devicesecurity.PasswordPolicy
import java.net.HttpURLConnection

/**
 * The RebootAction can be used to reboot or power off the device
 */
open class RebootAction(
    val context: Context,
    private val relutionDevicePolicyManager: DevicePolicyHelper,
    parent: ActionModel,
    arguments: Arguments,
    callback: Action.ActionCallback
) : Action<RebootAction.Arguments>(parent, arguments, callback) {
    
    /**
     * Bound to the main looper, so delayed power off and reboot calls run on the main thread
     * whichever thread executes the action.
     */
    private val handler = Handler(Looper.getMainLooper())

    data class Arguments(
        @Expose @SerializedName("type") @Transient override val type: String = ActionType.REBOOT.getApiName(),
        @Expose @SerializedName("reason") val reason: String? = null,
        @Expose @SerializedName("powerOff") val isPowerOff: Boolean = false
    ) : Action3

    /**
     * Fallback used when no supported mechanism exists; it always fails with HTTP 400.
     */
    override fun execute(arguments: Arguments): ActionResult {
        return ActionResult.failure(HttpURLConnection.HTTP_BAD_REQUEST, RESULT_ERROR_UNSUPPORTED)
    }

    override fun executeSAFE(arguments: Arguments): ActionResult {
        val reason = arguments.reason

        // Power off is checked first, so with isPowerOff set, device ownership and reason are
        // ignored. A device-owner reboot takes precedence over the Knox reboot.
        return if (arguments.isPowerOff) {
            powerOff()
        } else if (relutionDevicePolicyManager.isDeviceOwner()) {
            rebootDeviceOwner(reason)
        } else if (KnoxApiLevel.API_LEVEL >= 2) {
            rebootSamsung(reason)
        } else {
            execute(arguments)
        }
    }

    private fun powerOff(): ActionResult {
        // Power off requires Knox API level 20 or higher; below that the action fails with HTTP
        // 400.
        return if (KnoxApiLevel.API_LEVEL >= 20) {
            powerOffSamsung()
        } else {
            ActionResult.failure(HttpURLConnection.HTTP_BAD_REQUEST, RESULT_ERROR_POWEROFF_UNSUPPORTED)
        }
    }

    private fun powerOffSamsung(): ActionResult {
        // Without the Knox custom system permission, the action fails with HTTP 401 and a message
        // about the required license.
        if (PermissionUtils.hasPermission(context, PERMISSION_KNOX_CUSTOM_SYSTEM)) {
            val systemManager = CustomDeviceManager.getInstance().systemManager

            // The power off runs after REBOOT_DELAY milliseconds, while the toast is shown and
            // success is returned immediately.
            handler.postDelayed({ systemManager.powerOff() }, REBOOT_DELAY.toLong())
            Toaster.showShortFormatted(ResourceIds.POWER_OFF_TOAST)

            return ActionResult.success(RESULT_POWER_OFF_TRIGGERED)
        } else {
            return ActionResult.failure(HttpURLConnection.HTTP_UNAUTHORIZED, RESULT_ERROR_POWEROFF_KLM)
        }
    }

    private fun rebootDeviceOwner(reason: String?): ActionResult {
        // After a reboot triggered by an earlier run, the stored state makes this run succeed
        // instead of rebooting again.
        if (internalState == STATE_REBOOTED_PENDING) {
            // A reboot was already triggered by an earlier run of this action.
            return ActionResult.success(RESULT_REBOOT_COMPLETED)
        } else if (!relutionDevicePolicyManager.isDeviceManagerAvailable()) {
            // Fails with HTTP 400 when the device manager is unavailable, or when isSafeToReboot
            // says a reboot is not possible now.
            return ActionResult.failure(HttpURLConnection.HTTP_BAD_REQUEST, RESULT_ERROR_UNSUPPORTED)
        } else if (!relutionDevicePolicyManager.isSafeToReboot()) {
            return ActionResult.failure(HttpURLConnection.HTTP_BAD_REQUEST, RESULT_ERROR_IMPOSSIBLE)
        }

        handler.postDelayed({
            // If reboot() returns false, the failure is reported later through onResult, since the
            // pending result has already been returned.
            if (!relutionDevicePolicyManager.reboot()) {
                onResult(ActionResult.failure(HttpURLConnection.HTTP_BAD_REQUEST, RESULT_ERROR_IMPOSSIBLE))
            }
        }, REBOOT_DELAY.toLong())
        // Returned as pending rather than success, with reason as format argument. For example,
        // reason "update" gives: Reboot with reason "update" triggered.
        return ActionResult.pending(
            RESULT_REBOOT_RUNNING,
            reason
        // Marks the reboot as triggered, so that a repeated run of this action reports completion.
        ).setInternalState(STATE_REBOOTED_PENDING)
    }

    private fun rebootSamsung(reason: String?): ActionResult {
        // When no EnterpriseDeviceManager or password policy is available, the action fails with
        // HTTP 503 as not a Samsung device.
        val enterpriseDeviceManager: EnterpriseDeviceManager? = MdmApplication.getEnterpriseDeviceManager()

        val knoxPolicy: PasswordPolicy? = enterpriseDeviceManager?.getPasswordPolicy()
        return if (knoxPolicy != null) {
            handler.postDelayed({ knoxPolicy.reboot(reason) }, REBOOT_DELAY.toLong())
            Toaster.showShortFormatted(ResourceIds.REBOOT_TOAST)
            // Unlike the device-owner path, this reports success at once and stores no internal
            // state, so a repeated run reboots again.
            ActionResult.success(RESULT_REBOOT_RUNNING, reason)
        } else {
            ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, RESULT_ERROR_SAMSUNG)
        }
    }

    companion object {
        /**
         * Delay in milliseconds, five seconds, before any reboot or power off call runs.
         */
        private const val REBOOT_DELAY = 5000

        /**
         * Internal state value stored by rebootDeviceOwner and checked on the next run of the
         * action.
         */
        private const val STATE_REBOOTED_PENDING = 1

        private const val PERMISSION_KNOX_CUSTOM_SYSTEM = "com.samsung.android.knox.permission.KNOX_CUSTOM_SYSTEM"

        private const val RESULT_REBOOT_RUNNING = "Reboot with reason \"%s\" triggered"
        private const val RESULT_REBOOT_COMPLETED = "Reboot completed"
        private const val RESULT_POWER_OFF_TRIGGERED = "Power off triggered"
        private const val RESULT_ERROR_POWEROFF_UNSUPPORTED = "Power off is unsupported on this device"
        private const val RESULT_ERROR_POWEROFF_KLM = "Power off requires a KNOX license (KLM); Enterprise license (ELM) is insufficient."
        private const val RESULT_ERROR_UNSUPPORTED = "Remote power off/reboot is unsupported on this device"
        private const val RESULT_ERROR_IMPOSSIBLE = "Remote power off/reboot is impossible at this time"
        private const val RESULT_ERROR_SAMSUNG = "Not a Samsung device."
    }
}
