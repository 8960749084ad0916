/*
 * Supplies device data from Android and Firebase: installed packages become package models, and
 * listeners receive a freshly built device model that carries a push token when one can be
 * obtained. Subclasses get the context, session storage, network and policy helpers as public
 * properties.
 */
package app.action2

import app.auth.SecurityStorage
import app.policy.DevicePolicyHelper
import app.policy.LocationTracker
import app.policy.NetworkManager
import app.action2.DeviceRepository.DeviceListener

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.misalia.relution.model.entities.mdm.DeviceModel
import com.misalia.relution.model.entities.mdm.PackageModel

import timber.log.Timber

abstract class DeviceDataProvider constructor(
    val context: Context,
    val sessionHolder: SecurityStorage,
    private val locationManager: LocationTracker,
    val networkManager: NetworkManager,
    val devicePolicyManager: DevicePolicyHelper,
    private val messaging: FirebaseMessaging?) : DeviceRepository {

    override fun getDevices(device: DeviceModel): List<PackageModel> {
        val deviceUuid = device.deviceUuid
        val packageManager = context.packageManager
        // Flag 0 asks for basic package info only. Each entry is wrapped with the device UUID, and
        // any entry that fails to convert is logged and left out, so the list can be shorter than
        // the installed set.
        val packages = packageManager.getInstalledPackages(0)
        val packageModels = mutableListOf<PackageModel>()
        for (info in packages) {
            try {
                val pm = PackageModel(deviceUuid, info)
                packageModels.add(pm)
            }
            catch (e: Exception) {
                Timber.e(e)
            }
        }
        return packageModels
    }

    override fun addListener(callback: DeviceListener) {
        // If the Firebase app lookup throws, the error is logged and Firebase is treated as not
        // ready, so the token path is skipped.
        val isReady = try {
            FirebaseApp.getApps(context).isNotEmpty()
        }
        catch (ex: Exception) {
            Timber.w(ex)
            false
        }

        if (isReady && this.messaging != null) {
            val messaging = this.messaging
            // The callback fires once the token task finishes, with a null token on failure;
            // a null messaging instance takes the path below instead.
            messaging?.token?.addOnCompleteListener { task ->
                val token = if (task.isSuccessful) task.result else null
                val device = DeviceModel(context, token, sessionHolder, locationManager)
                callback.onChanged(device, null)
            }
        }
        else {
            // Without Firebase or a messaging instance, the listener is still notified right away,
            // with a device model that has no token.
            val device = DeviceModel(context, null, sessionHolder, locationManager)
            callback.onChanged(device, null)
        }
    }
}
