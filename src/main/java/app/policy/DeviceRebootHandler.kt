package app.policy

import android.content.Context
import app.install.AppInstaller
import com.misalia.relution.model.UnsupportedException

/**
 * Device owner handler that reboots the device and installs or removes CA certificates
 * through the device policy manager.
 */
class DeviceRebootHandler(
    context: Context,
    relutionPackageInstaller: AppInstaller,
    private val relutionDevicePolicyManager: DevicePolicyHelper
) :
    AndroidDevicePolicyHandler(context, relutionPackageInstaller, relutionDevicePolicyManager), RebootCapable {

    private  val appContext: Context = context

    override suspend fun reboot(): Result<Unit> {
        // Rebooting requires device owner status. Without it, the call fails without trying.
        if (!relutionDevicePolicyManager.isDeviceOwner()) {
            return Result.failure(UnsupportedException("Unable to reboot - not device owner"))
        }

        if (relutionDevicePolicyManager.reboot()) {
            return Result.success(Unit)
        }

        // A reboot call that returns false becomes a failure.
        return Result.failure(UnsupportedException("reboot"))
    }

    override fun installCaCert(certBuffer: ByteArray): Boolean
    {
        // Installs the certificate as a CA cert and returns whether that worked.
        return  relutionDevicePolicyManager.installCaCert(certBuffer)
    }

    override fun uninstallCaCert(certBuffer: ByteArray): Boolean
    {
        // Removes the certificate from the CA store.
        return relutionDevicePolicyManager.uninstallCaCert(certBuffer)
    }
}
