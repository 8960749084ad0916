/*
 * Extends the device data provider with an OS update check. removeListener builds a device details
 * model, asks for an available OS update through a Volley queue, and initializes the model with
 * the listener once the check ends. The response handler adds an update to the model only when the
 * response names both a version and a file URL.
 */
package app.action2

import app.auth.SecurityStorage
import app.codec.OsUpdateRequestFactory
import app.policy.DevicePolicyHelper
import app.policy.LocationTracker
import app.policy.NetworkManager
import app.action2.DeviceRepository.DeviceListener

import android.content.Context
import android.text.TextUtils

import com.android.volley.RequestQueue
import com.google.firebase.messaging.FirebaseMessaging
import com.misalia.relution.model.entities.mdm.HeinekingmediaDeviceDetailsModel
import com.misalia.relution.model.entities.mdm.OSUpdate

import org.json.JSONObject

class OsUpdateProvider constructor(
    context: Context,
    sessionHolder: SecurityStorage,
    locationManager: LocationTracker,
    private val requestQueue: RequestQueue,
    networkManager: NetworkManager,
    devicePolicyManager: DevicePolicyHelper,
    messaging: FirebaseMessaging?) : DeviceDataProvider(
        context,
        sessionHolder,
        locationManager,
        networkManager,
        devicePolicyManager,
        messaging) {

    companion object {

    }

    private fun requestOsUpdate(model: HeinekingmediaDeviceDetailsModel, runnable: Runnable) {
        val message = OsUpdateRequestFactory.create { response: JSONObject? ->
            applyOsUpdateResponse(model, runnable, response)
        }

        // When the request factory yields no message, the callback runs at once, so initialization
        // still happens without a network check.
        if (message == null) {
            runnable.run()
        }
        else {
            requestQueue.add(message)
        }
    }

    private fun applyOsUpdateResponse(
        deviceDetails: HeinekingmediaDeviceDetailsModel,
        callback: Runnable,
        response: JSONObject?) {

        if (response != null) {
            val version = response.optString("version")
            val url = response.optString("fileUrl")

            // optString returns an empty string for a missing key, so a response lacking either
            // field adds nothing. The callback runs either way, including for a null response.
            if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(url)) {
                val update = OSUpdate(url, version, true, false, false)
                deviceDetails.addAvailableUpdate(update)
            }
        }

        callback.run()
    }

    override fun removeListener(callback: DeviceListener) {
        val deviceDetails = HeinekingmediaDeviceDetailsModel(context, sessionHolder, networkManager, devicePolicyManager)
        requestOsUpdate(deviceDetails) {
            deviceDetails.initialize(callback)
        }
    }
}
