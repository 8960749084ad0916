/*
 * Wraps DevicePolicyManager, PackageManager and TelecomManager calls for a device-management app
 * whose admin receiver is adminComponent, turning each into a guarded operation that logs and
 * returns false or does nothing when it cannot run. Most operations first require device-owner
 * status through isDeviceOwner, while wipeDevice and setKeyguardDisabled2 only need an active
 * admin, and removeAdmin refuses when the app is owner. The launcher methods pair enabling or
 * disabling a kiosk alias component with adding or clearing persistent HOME preferences.
 * grantDefaultPermissions chains the private grant helpers in a fixed order, and most platform
 * calls sit in try/catch blocks that log and fall back.
 */
package app.policy

import android.Manifest
import android.app.AppOpsManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.provider.Settings.SettingNotFoundException
import android.telecom.TelecomManager
import androidx.core.content.PermissionChecker
import com.misalia.relution.receiver.MdmDeviceAdminReceiver
import com.misalia.relution.ui.activities.KioskActivity
import logging.Logger2 as Log2
import app.packages.PermissionUtils

/**
 * Keeps only the Context and the services taken from it; owner and admin state are queried from
 * the system on every call rather than cached.
 */
class DevicePolicyHelper(private val context: Context) {

    /**
     * Held as nullable, so each method that uses it checks for null first, directly or inside
     * isDeviceOwner.
     */
    private val devicePolicyManager = context.getSystemService(DevicePolicyManager::class.java)
    private val telecomManager = context.getSystemService(TelecomManager::class.java)
    private val packageManager = context.packageManager

    /**
     * Every admin-scoped DevicePolicyManager call passes this receiver, so the app must be
     * registered as admin or owner through exactly this component.
     */
    private val adminComponent = ComponentName(context, MdmDeviceAdminReceiver::class.java)

    fun addSelfAsPersistentPreferredActivity() {
        Log2.debug("addSelfAsPersistentPreferredActivity()")
        // Persistent preferred activities can only be set by an owner, so non-owners return
        // without logging a reason.
        if (!isDeviceOwner()) return
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_MAIN)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        filter.addCategory(Intent.CATEGORY_HOME)
        val kioskActivity = ComponentName(context, KioskActivity::class.java)
        // The filter matches MAIN with HOME and DEFAULT, so the kiosk activity then answers every
        // home-screen launch without a chooser.
        devicePolicyManager?.addPersistentPreferredActivity(adminComponent, filter, kioskActivity)
    }

    fun isDeviceManagerAvailable(): Boolean {
        return devicePolicyManager != null && isDeviceOwner()
    }

    /**
     * Without READ_PHONE_STATE the call state cannot be read, so the device counts as safe. With
     * it, an active call blocks the reboot, and a missing TelecomManager counts as no call.
     */
    fun isSafeToReboot(): Boolean {
        if (!isDeviceManagerAvailable()) return false
        return if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE))
            !(telecomManager?.isInCall ?: false)
        else true
    }

    /**
     * clear user selection of default launcher
     */
    private fun clearPreferredActivities() {
        // Clears every persistent preference owned by this package, which covers both the kiosk
        // activity and the alias, since both are components of context.packageName.
        val isDeviceOwner = isDeviceOwner()
        if (devicePolicyManager != null && isDeviceOwner) {
            try {
                devicePolicyManager.clearPackagePersistentPreferredActivities(adminComponent, context.packageName)
                Log2.info("clearPackagePersistentPreferredActivities")
            } catch (e: Exception) {
                Log2.warnException(e)
            }
        } else
            Log2.info("cannot clearPackagePersistentPreferredActivities isDeviceOwner:$isDeviceOwner")
    }

    fun disableDefaultLauncher() {
        Log2.info("disableDefaultLauncher")
        // The persistent HOME preference is cleared first, and then the alias is disabled so it no
        // longer competes as a launcher. DONT_KILL_APP keeps this process alive while its own
        // component changes state.
        clearPreferredActivities()
        // Named by string, so it must match a component declared in this package or the enable
        // setting cannot be applied.
        val defaultAlias = ComponentName(context, "com.misalia.relution.ui.activities.KioskAliasActivity")
        packageManager.setComponentEnabledSetting(defaultAlias,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
    }

    /**
     * grant app permissions to the given package
     */
    private fun grantAppPermissions(
        packageName: String,
        permissionsAllowed: List<String> = listOf()
    ) {
        // Applies a fixed list of location, network, Bluetooth, camera and storage grants, then
        // each extra in permissionsAllowed. Every grant goes through grantPermission, which skips
        // permissions already reported granted, so repeats or duplicates cost only a check.
        val isDeviceOwner = isDeviceOwner()
        if (devicePolicyManager != null && isDeviceOwner) {
            grantPermission(packageName, Manifest.permission.ACCESS_COARSE_LOCATION)
            grantPermission(packageName, Manifest.permission.ACCESS_FINE_LOCATION)
            grantPermission(packageName, Manifest.permission.ACCESS_WIFI_STATE)
            grantPermission(packageName, Manifest.permission.ACCESS_NETWORK_STATE)
            grantPermission(packageName, Manifest.permission.BLUETOOTH)
            grantPermission(packageName, Manifest.permission.BLUETOOTH_ADMIN)
            grantPermission(packageName, Manifest.permission.CAMERA)
            grantPermission(packageName, Manifest.permission.INTERNET)
            grantPermission(context.packageName, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // grant additional permissions
            if (permissionsAllowed.isNotEmpty()) {
                for (permission in permissionsAllowed) {
                    grantPermission(packageName, permission)
                }
            }

        } else
            Log2.info("cannot grant app permissions, isDeviceOwner:$isDeviceOwner")
    }

    /**
     * grant the overlay permission to the given package.
     */
    private fun grantOverlayPermission(packageName: String) {
        // Packages that are not system or updated system apps are skipped with a log entry.
        if (!isSystemApp(packageName)) {
            Log2.info("$packageName is not a system app. cannot silently canDrawOverlays")
            return
        }

        // App ops are keyed by uid and package together, so the uid is looked up first. An unknown
        // package ends the method before any op is set.
        var uid = 0
        try {
            val packageInfo = packageManager.getApplicationInfo(packageName, 0)
            uid = packageInfo.uid
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return
        }

        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val klass = AppOpsManager::class.java
            // setMode(int op, int uid, String packageName, int mode) is not public API, so it is
            // found reflectively. A missing method or denied access lands in the catch below, and
            // the grant is skipped.
            val method = klass.getDeclaredMethod("setMode", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType)
            // op 24 is the hidden AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            method.invoke(manager, 24, uid, packageName, AppOpsManager.MODE_ALLOWED)

            // Settings.canDrawOverlays reports on this app's own context, so the logged value
            // reflects the target only when packageName is this app.
            Log2.info("canDrawOverlays %s", Settings.canDrawOverlays(context))
        } catch (e: Exception) {
            Log2.warnException(e)
        }
    }

    private fun autoGrantRuntimePermissions() {
        if (devicePolicyManager == null) return
        try {
            // The auto-grant policy makes the system grant later runtime permission requests from
            // apps without prompting. A refusal is only logged as a warning.
            devicePolicyManager.setPermissionPolicy(adminComponent, DevicePolicyManager.PERMISSION_POLICY_AUTO_GRANT)
            Log2.info("auto grant runtime permissions")
        } catch (e: Exception) {
            Log2.warn("cannot auto grant runtime permissions $e")
        }
    }

    private fun isSystemApp(packageName: String): Boolean {
        val ai = context.packageManager.getApplicationInfo(packageName, 0)
        // FLAG_UPDATED_SYSTEM_APP marks a preinstalled app that has been updated, so both flags
        // count as system.
        return ((ai.flags and ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (ai.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
    }

    /**
     * grants the permission to the specified application.
     */
    private fun grantPermission(packageName: String, permission: String) {
        // Any result other than PERMISSION_GRANTED, whether plain denial or denial by app op,
        // leads to a grant attempt.
        val isGranted = PermissionChecker.checkCallingPermission(context, permission, packageName)

        if (devicePolicyManager != null && isGranted != PermissionChecker.PERMISSION_GRANTED) {
            try {
                // A false grantState is only logged. Callers get no result, so a refused grant is
                // visible only in the log.
                val grantState = devicePolicyManager.setPermissionGrantState(adminComponent,
                        packageName, permission, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED)
                Log2.info("Permission %s granted %s for %s", permission, grantState, packageName)
            } catch (e: Exception) {
                Log2.warnException(e)
            }
        }
    }

    fun installCaCert(certBuffer: ByteArray): Boolean {
        val isDeviceOwner = isDeviceOwner()
        return if (devicePolicyManager != null && isDeviceOwner)
            try {
                // The platform's boolean is returned as is. False means the certificate was not
                // installed, and an exception also yields false.
                devicePolicyManager.installCaCert(adminComponent, certBuffer)
            } catch (e: Exception) {
                Log2.warn("cannot install CA certificate $e")
                false
            }
        else {
            Log2.info("cannot install CA certificate, isDeviceOwner:$isDeviceOwner")
            false
        }
    }

    fun isAdminActive(): Boolean {
        return try {
            // Active admin is a weaker state than owner: an admin the user activated passes this
            // check even when isDeviceOwner is false.
            devicePolicyManager?.isAdminActive(adminComponent) ?: false
        } catch (e: Exception) {
            Log2.warnException(e)
            return false
        }
    }

    fun wipeDevice(): Boolean {
        val isAdminActive = isAdminActive()
        return if (devicePolicyManager != null && isAdminActive) {
            try {
                // Flags 0 requests a plain factory reset with none of the extra wipe options.
                devicePolicyManager.wipeData(0)
                true
            } catch (e: Exception) {
                Log2.error(e)
                false
            }
        } else {
            Log2.info("cannot wipe device isAdminActive:$isAdminActive")
            false
        }
    }

    fun isStorageEncrypted(): Boolean {
        return if (devicePolicyManager == null)
            false
        else
            try {
                val status = devicePolicyManager.storageEncryptionStatus
                // Any status other than unsupported or inactive, including ACTIVATING, counts as
                // encrypted.
                status != DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED && status != DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE

            } catch (e: Exception) {
                Log2.error(e)
                false
            }
    }

    fun isDeviceOwner(): Boolean {
        return devicePolicyManager?.run {
            try {
                // A missing manager and an exception both give false, so callers cannot tell "not
                // owner" apart from "could not ask".
                isDeviceOwnerApp(context.packageName)
            } catch (e: Exception) {
                Log2.warnException(e)
                false
            }
        } ?: false
    }

    fun isLockTaskPermitted(packageName: String): Boolean {
        // No owner check here; only a missing manager yields false.
        return devicePolicyManager?.isLockTaskPermitted(packageName) ?: false
    }

    /**
     * can the app install packages
     */
    fun canInstallPackages(): Boolean {
        return try {
            // A device owner counts as able to install regardless of the user setting. Otherwise
            // the user-granted permission to install unknown apps decides.
            isDeviceOwner() || packageManager.canRequestPackageInstalls()
        } catch (e: SettingNotFoundException) {
            false
        }
    }

    fun reboot(): Boolean {
        // isSafeToReboot already combines the manager, owner and ongoing-call checks. The log
        // repeats owner status and API level for diagnosis.
        if (!isSafeToReboot()) {
            Log2.info("Cannot reboot, isDeviceOwner: ${isDeviceOwner()}, API: ${Build.VERSION.SDK_INT}")
            return false
        }
        return try {
            devicePolicyManager?.reboot(adminComponent)
            true
        } catch (e: Exception) {
            Log2.error(e)
            false
        }
    }

    fun removeAdmin(): Boolean {
        // Owner status is refused up front. Otherwise removal happens only when the receiver is
        // currently active, and true means removal was requested.
        if (isDeviceOwner()) {
            Log2.warn("Relution is set as device owner and cannot be removed.")
            return false
        }
        return devicePolicyManager?.run {
            if (isAdminActive(adminComponent)) {
                removeActiveAdmin(adminComponent)
                true
            } else false
        } ?: false
    }

    fun setDefaultLauncher() {
        val isDeviceOwner = isDeviceOwner()
        if (devicePolicyManager != null && isDeviceOwner) {
            val defaultAlias = ComponentName(context, "com.misalia.relution.ui.activities.KioskAliasActivity")

            // Reverse of disableDefaultLauncher: the alias is enabled, then pinned as the
            // persistent HOME handler. If adding the preference throws, the alias stays enabled
            // but unpinned.
            packageManager.setComponentEnabledSetting(defaultAlias,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)

            val filter = IntentFilter(Intent.ACTION_MAIN)
            filter.addCategory(Intent.CATEGORY_HOME)
            filter.addCategory(Intent.CATEGORY_DEFAULT)
            try {
                devicePolicyManager.addPersistentPreferredActivity(adminComponent, filter, defaultAlias)
                Log2.info("addPersistentPreferredActivity ${defaultAlias.packageName}")
            } catch (e: Exception) {
                Log2.warnException(e)
            }
        } else
            Log2.info("cannot set default launcher isDeviceOwner:$isDeviceOwner")
    }

    fun grantDefaultPermissions() {
        val isDeviceOwner = isDeviceOwner()
        if (devicePolicyManager != null && isDeviceOwner) {
            // Each grant is independent, so a failure is logged and the rest continue. The grants
            // run before the auto-grant policy is set and the overlay op is applied last.
            grantPermission(context.packageName, Manifest.permission.CHANGE_NETWORK_STATE)
            grantPermission(context.packageName, Manifest.permission.CHANGE_WIFI_STATE)
            grantPermission(
                context.packageName,
                Manifest.permission.FOREGROUND_SERVICE
            )
            grantPermission(
                context.packageName,
                Manifest.permission.GET_ACCOUNTS
            )
            grantPermission(context.packageName, Manifest.permission.KILL_BACKGROUND_PROCESSES)
            // Literal names are used for permissions that have no public Manifest constant.
            grantPermission(context.packageName, "android.permission.MANAGE_DEVICE_ADMINS")
            grantPermission(context.packageName, Manifest.permission.PACKAGE_USAGE_STATS)
            grantPermission(context.packageName, Manifest.permission.QUERY_ALL_PACKAGES);
            grantPermission(context.packageName, Manifest.permission.READ_PHONE_STATE)
            grantPermission(context.packageName, Manifest.permission.READ_PHONE_NUMBERS)
            grantPermission(
                context.packageName,
                Manifest.permission.RECEIVE_BOOT_COMPLETED
            )
            grantPermission(context.packageName, Manifest.permission.REQUEST_DELETE_PACKAGES)
            grantPermission(context.packageName, Manifest.permission.REQUEST_INSTALL_PACKAGES)
            grantPermission(context.packageName, "android.permission.SHUTDOWN")
            grantPermission(context.packageName, Manifest.permission.SYSTEM_ALERT_WINDOW)
            grantPermission(context.packageName, Manifest.permission.VIBRATE)
            grantPermission(context.packageName, Manifest.permission.WAKE_LOCK)
            grantPermission(context.packageName, Manifest.permission.WRITE_SETTINGS)
            grantPermission(context.packageName, "android.permission.UPDATE_APP_OPS_STATS")

            grantAppPermissions(context.packageName)
            autoGrantRuntimePermissions()
            grantOverlayPermission(context.packageName)
        } else
            Log2.info("cannot set default permissions, isDeviceOwner:$isDeviceOwner")

    }

    fun setKeyguardDisabled2(disabled: Boolean): Boolean {
        val isAdminActive = isAdminActive()
        if (devicePolicyManager != null && isAdminActive) {
            try {
                Log2.debug("setKeyguardDisabled(…, $disabled)")
                // The platform's result is returned, so false covers a refused change as well as a
                // failed precondition or an exception.
                return devicePolicyManager.setKeyguardDisabled(adminComponent, disabled)
            } catch (e: Exception) {
                Log2.error(e)
            }
        } else
            Log2.info("cannot setKeyguardDisabled, isAdminActive:$isAdminActive")
        return false
    }

    fun setLockTaskFeatures2(features: Int) {
        Log2.debug("setLockTaskFeatures($features)")
        // Lock task features exist only from API level P (28). Non-owners and older devices just
        // log at debug level.
        if (isDeviceOwner() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                devicePolicyManager?.setLockTaskFeatures(adminComponent, features)
            } catch (e: Exception) {
                Log2.errorWithMessage(e, "Could not set lock task features to $features")
            }
        } else
            Log2.debug("Lock task features unsupported (DO: ${isDeviceOwner()}, SDK: v${Build.VERSION.SDK_INT})")
    }

    fun setLockTaskPackages(packageNames: List<String>) {
        Log2.debug("setLockTaskPackages(" + packageNames.joinToString() + ")")
        val isDeviceOwner = isDeviceOwner()
        if (devicePolicyManager != null && isDeviceOwner)
            try {
                // The array replaces the whole lock-task allow-list, so an empty list removes
                // every package from it.
                devicePolicyManager.setLockTaskPackages(adminComponent, packageNames.toTypedArray())
            } catch (e: Exception) {
                Log2.error(e)
            }
        else
            Log2.debug("cannot setLockTaskPackages, isDeviceOwner:$isDeviceOwner")
    }

    fun setStatusBarDisabled(disabled: Boolean): Boolean {
        Log2.debug("setStatusBarDisabled($disabled)")
        if (!isDeviceOwner()) {
            return false
        }
        // The platform result is returned; a missing manager also gives false.
        return devicePolicyManager?.run { setStatusBarDisabled(adminComponent, disabled) }
                ?: false
    }

    fun uninstallCaCert(certBuffer: ByteArray): Boolean {
        val isDeviceOwner = isDeviceOwner()
        return if (devicePolicyManager != null && isDeviceOwner) {
            try {
                // uninstallCaCert reports no result, so true only means the call finished without
                // throwing.
                devicePolicyManager.uninstallCaCert(adminComponent, certBuffer)
                true
            } catch (e: Exception) {
                Log2.warn("cannot uninstall CA certificate $e")
                return false
            }
        } else {
            Log2.info("cannot uninstall CA certificate, isDeviceOwner:$isDeviceOwner")
            return false
        }
    }
}
