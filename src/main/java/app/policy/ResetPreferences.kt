/*
 * Clears two persisted markers: the violation hash code in the app's main preferences and the
 * error code in the device-admin receiver's own preference file.
 */
package app.policy

import android.content.Context
import android.content.SharedPreferences
import com.misalia.relution.MdmApplication

class ResetPreferences(context: Context) {
    private val mdmDeviceAdminPreferences: SharedPreferences?
    private val sharedPreferences: SharedPreferences?

    /**
     * Removes the stored violation hash code and the device admin error code.
     */
    fun clearStoredState() {
        // The two files are edited and applied separately; apply() commits each asynchronously.
        val preferences = sharedPreferences!!.edit()
        preferences.remove("com.misalia.relution.managers.ViolationManager.hashCode")
        preferences.apply()

        val deviceAdminPreferences = mdmDeviceAdminPreferences!!.edit()
        deviceAdminPreferences.remove("errorCode")
        deviceAdminPreferences.apply()
    }

    init {
        sharedPreferences = MdmApplication.getPreferences()
        // Mode 0 is MODE_PRIVATE.
        mdmDeviceAdminPreferences = context.getSharedPreferences(
            "com.misalia.relution.receiver.MdmDeviceAdminReceiver", 0
        )
    }
}
