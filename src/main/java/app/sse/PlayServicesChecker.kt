/*
 * Reports whether Google Play services can be used on this device.
 */
package app.sse

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class PlayServicesChecker(private val context: Context) {

    /**
     * Only the missing, disabled and invalid statuses count as unavailable; any other status, such
     * as a required update, returns true.
     */
    fun isPlayServicesAvailable(): Boolean {
        when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)) {
            ConnectionResult.SUCCESS -> return true
            ConnectionResult.SERVICE_MISSING -> return false
            ConnectionResult.SERVICE_DISABLED -> return false
            ConnectionResult.SERVICE_INVALID -> return false
        }

        return true
    }
}
