/*
 * Offers a device reboot through PowerManager. It returns a failed Result when the app is not a
 * system package, when the power service is unavailable, or when the call throws.
 */
package app.policy

import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import app.packages.PackageUtils
import app.install.AppInstaller
import logging.Logger2 as Log2
import com.misalia.relution.model.UnsupportedException

class SystemRebootHandler(
    context: Context,
    private val packageManager: PackageManager,
    relutionPackageInstaller: AppInstaller,
    relutionDevicePolicyManager: DevicePolicyHelper,
) : AndroidDevicePolicyHandler(context, relutionPackageInstaller, relutionDevicePolicyManager), RebootCapable {

    /**
     * The constructor's context is only passed on to the superclass, so this copy keeps it for
     * reboot().
     */
    private val context2 = context

    /**
     * Reboots the device. Only works when the app is
     * a system package. On success the device restarts, so the success result may never be seen.
     */
    override suspend fun reboot(): Result<Unit> {
        if (!PackageUtils.isSystemPackage(context2.packageName)) {
            return Result.failure(UnsupportedException("Unable to reboot - not a system app"))
        }

        try {
            val powerManager = context2.getSystemService(Context.POWER_SERVICE) as PowerManager?
            if (powerManager != null) {
                powerManager.reboot(null)
                return Result.success(Unit)
            } else {
                return Result.failure(Throwable("Unable to reboot"))
            }
        } catch (e: Exception) {
            // Any exception is logged and replaced by a generic failure, so callers only see the
            // message.
            Log2.logException(e)
            return Result.failure(Throwable("Unable to reboot"))
        }
    }
}
