/*
 * Reports whether the device holds a Firebase push token and turns that into a policy result.
 * PushTokenManager keeps the token: checkCompliance asks FirebaseMessaging for a fresh one and
 * stores it when it arrives, while compliance, the properties and the not-active resource all read
 * the stored value. Enable, disable and enforce only report success. isEnabled comes from the
 * saved session and isActive from network availability. Uuid and name come from a
 * GcmServiceConfiguration instance held by the service.
 */
package com.misalia.relution.model.policies

import app.action3.Entity2

import app.auth.SecurityStorage

import app.database.AppDatabase

import app.policy.NetworkManager
import app.policy.PushTokenManager

import app.res.ResourceIds
import com.misalia.relution.model.security.Session

import app.services.History

import android.content.Context
import android.text.TextUtils

import com.google.firebase.messaging.FirebaseMessaging
import com.misalia.relution.model.entities.mdm.ViolationBuilder

import java.util.concurrent.TimeUnit

class GcmServiceConfigurationService (
    sessionHolder: SecurityStorage,
    appDatabase: AppDatabase,
    private val firebaseMessaging: FirebaseMessaging?,
    networkManager: NetworkManager,
    private val pushTokenManager: PushTokenManager
) : AbstractPolicyService(sessionHolder, appDatabase) {
    companion object {
        private const val REASON_RESOLVED = "The device is registered with Firebase Cloud Messaging."

        const val UUID = "00000000-0000-0000-0000-000000000001"
    }

    /**
     * Assigned in the init block at the end of the class, since the constructor parameter is not
     * declared as a property.
     */
    private val networkManager: NetworkManager
    private val gcmServiceConfiguration =
        GcmServiceConfiguration()

    /**
     * Besides reason and resolution, the violation gets a transition that raises it to NOTICE and
     * shows a notification one day after the History timestamp stored under the SAVE_GCM_TOKEN
     * key.
     */
    private fun createViolationUnregistered(builder: ViolationBuilder) {
        builder.setResolution(ResourceIds.gcmRegistrationResolution)
        builder.setReason("Device not registered with GCM")
        builder.setStatus("RESOLVED")
        val action = History.getTimestamp("com.misalia.relution.services.History.SAVE_GCM_TOKEN")
        builder
            .transition()
            .setShowNotificationTo(true)
            .to("NOTICE")
            .after(1, TimeUnit.DAYS)
            .since(action)
    }

    override fun getDescription(): String =
        getString(ResourceIds.gcmPolicyDescription)

    override fun getNotActiveResource(): Int {
            val token: String? = pushTokenManager.getPushToken()
            // Network is checked first, so with neither network nor token the result is the
            // no-network resource, not the no-token one.
            if (!networkManager.isNetworkAvailable()) {
                return ResourceIds.gcmNotActiveNoNetwork
            }
            // Only with network and a non-empty token does the base class resource apply.
            return if (TextUtils.isEmpty(token)) {
                ResourceIds.gcmNotActiveNoToken
            } else super.notActiveResource
        }

    override fun doEnable(callback: ConfigurationCallback) {
        callback.success()
    }

    override fun doDisable(callback: ConfigurationCallback) {
        callback.success()
    }

    override fun getViolationType(): String =
        "GCM_UNSUPPORTED"

    override fun doEnforce(callback: ConfigurationCallback, context: Context) {
        callback.success()
    }

    override fun checkCompliance(builder: ViolationBuilder) {
        // The success listener is not awaited, so the check below reads the token already stored,
        // and a newly delivered token counts only at a later check; null tokens are never stored.
        firebaseMessaging?.token?.addOnSuccessListener { token ->
            if (token != null) {
                pushTokenManager.setPushToken(token)
            }
        }
        // TextUtils.isEmpty treats a null token and an empty one alike.
        if (TextUtils.isEmpty(pushTokenManager.getPushToken())) {
            createViolationUnregistered(builder)
        } else {
            builder.resolve(REASON_RESOLVED)
        }
    }

    override fun createViolationInactive(builder: ViolationBuilder) {
        builder.resolve(REASON_RESOLVED)
    }

    override fun canResolveViolation(): Boolean {
        return false
    }

    /**
     * The reason is ignored, and the violation is always resolved with the fixed text.
     */
    override fun resolveViolation(builder: ViolationBuilder, reason: String) {
        builder.resolve(REASON_RESOLVED)
    }

    /**
     * Enabled while the stored session is enrolled, not from whether a token exists.
     */
    override fun isEnabled(): Boolean {
            val credentials: Session = sessionHolder.loadCredentials()
            return credentials.isPushEnabled()
        }

    /**
     * Only network availability decides; the token is not consulted.
     */
    override fun isActive(): Boolean {
            return networkManager.isNetworkAvailable()
        }

    override fun getUuid(): String =
        gcmServiceConfiguration.uuid

    override fun getNameResId(): Int =
        gcmServiceConfiguration.getNameResId()

    override fun getName(): String =
        gcmServiceConfiguration.getName()

    override fun addProperties(context: Context, properties: PolicyProperties) {
        // Without a token, one info entry and two error entries are added; with a token, the
        // resolution and registered-info resources are added as plain entries.
        if (TextUtils.isEmpty(pushTokenManager.getPushToken())) {
            properties.addInfo(ResourceIds.pushTokenMissingInfo)
            properties.addError(ResourceIds.gcmRegistrationResolution)
            properties.addError(ResourceIds.pushNotRegisteredError)
        } else {
            properties.add(ResourceIds.gcmRegistrationResolution)
            properties.add(ResourceIds.pushRegisteredInfo)
        }
    }

    override fun getExplanation(): Int =
        ResourceIds.gcmPolicyExplanation

    override fun isMergeable(configuration: Entity2): Boolean {
        return true
    }

    /**
     * Property initializers run before this block, and none of them use networkManager, so it is
     * set before any method can run.
     */
    init {
        this.networkManager = networkManager
    }
}
