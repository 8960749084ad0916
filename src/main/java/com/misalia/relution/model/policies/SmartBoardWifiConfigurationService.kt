/*
 * Adds or removes the inherited wifiConfiguration through DeviceStorageApi, running on the IO
 * scope that the class delegates CoroutineScope to. Each result is passed to the callback. When a
 * failure is an UnsupportedException, its message is kept for compliance reporting.
 * checkCompliance marks the policy not compatible when compatibilityLevel is 0 and lists the kept
 * message. Enforcing only reports success and does not touch the device.
 */
package com.misalia.relution.model.policies

import util.StringUtils
import app.auth.SecurityStorage
import app.database.AppDatabase
import app.policy.CoroutineScopes as CoroutineManager
import app.policy.DeviceStorageApi
import android.content.Context
import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.entities.mdm.ViolationBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SmartBoardWifiConfigurationService(private val context: Context,
                                         sessionHolder: SecurityStorage,
                                         appDatabase: AppDatabase,
                                         private val coroutineManager: CoroutineManager,
                                         private val smartboardManager: DeviceStorageApi) :
    AbstractWifiConfigurationService(sessionHolder, appDatabase),
    CoroutineScope by coroutineManager.ioScope {

    /**
     * Holds at most one message, because updateRestrictions clears the list before adding.
     */
    private val unsupportedRestrictions: MutableList<String> = mutableListOf()

    /**
     * Throwables of other types, and null, leave the stored message unchanged.
     */
    private fun updateRestrictions(throwable: Throwable?) {
        if (throwable is UnsupportedException) {
            unsupportedRestrictions.clear()
            throwable.message?.let { unsupportedRestrictions.add(it) }
        }
    }

    override fun checkCompliance(builder: ViolationBuilder?) {
        if (compatibilityLevel == 0) {
            val fullReason = unsupportedRestrictions.joinToString()
            builder?.setNotCompatible()
            // The detail is the joined messages passed through StringUtils.truncate with a limit
            // of 100.
            builder?.setReason("Wifi configuration is not supported.", StringUtils.truncate(fullReason, 100))
        } else {
            builder?.resolve("Wifi configuration is resolved.")
        }
    }

    override fun doDisable(callback: ConfigurationCallback?) {
        // Returns at once; the callback fires later, from the IO coroutine.
        launch {
            smartboardManager.removeWifiConfiguration(wifiConfiguration).let {
                if (it.isSuccess) {
                    callback?.success()
                } else {
                    updateRestrictions(it.exceptionOrNull())
                    callback?.failure(it.exceptionOrNull())
                }
            }
        }
    }

    override fun doEnable(callback: ConfigurationCallback?) {
        launch {
            // This follows the same failure handling as doDisable, but calls
            // addWifiConfiguration instead of removeWifiConfiguration.
            smartboardManager.addWifiConfiguration(wifiConfiguration).let {
                if (it.isSuccess) {
                    callback?.success()
                } else {
                    updateRestrictions(it.exceptionOrNull())
                    callback?.failure(it.exceptionOrNull())
                }
            }
        }
    }

    /**
     * Neither the callback's outcome nor the device depends on the context passed in.
     */
    override fun doEnforce(callback: ConfigurationCallback?, context: Context?) {
        callback?.success()
    }
}
