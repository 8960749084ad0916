/*
 * Applies an ethernet configuration through DeviceStorageApi as a policy and reports compliance
 * from what the last attempt learned. setEthernetConfiguration must supply an EthernetConfig
 * first; until then enable and disable fail, the uuid falls back to a fixed value and isEnabled is
 * false. doEnable and doDisable launch on the io scope, call configureEthernet, and on failure may
 * record an UnsupportedException message in unsupportedRestrictions. That list drives
 * getCompatibilityLevel, which checkCompliance reads to mark the policy either not compatible or
 * resolved.
 */
package com.misalia.relution.model.policies

import util.StringUtils

import app.action3.Entity2
import app.action3.EthernetConfig

import app.auth.SecurityStorage

import app.database.AppDatabase

import app.policy.CoroutineScopes
import app.policy.DeviceStorageApi

import app.res.ResourceIds

import android.content.Context

import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.entities.mdm.ViolationBuilder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Coroutines started with launch inherit coroutineManager.ioScope through the CoroutineScope
 * delegation.
 */
class EthernetConfigurationService (
    private val context: android.content.Context,
    sessionHolder: SecurityStorage,
    appDatabase: AppDatabase,
    private val coroutineManager: CoroutineScopes,
    private val smartboardManager: DeviceStorageApi
) : AbstractPolicyService(sessionHolder, appDatabase),
    CoroutineScope by coroutineManager.ioScope {

    companion object {
        const val REASON_UNSUPPORTED_RESTRICTIONS =
            "Unsupported restrictions: %s."

        const val REASON_RESOLVED = "Ethernet configuration was applied."
    }

    /**
     * Holds at most one message, because updateRestrictions clears it before adding and does so
     * only for an UnsupportedException.
     */
    private val unsupportedRestrictions: MutableList<String> = mutableListOf()
    private var ethernetConfiguration: EthernetConfig? = null

    /**
     * Returns 0 when any unsupported restriction was recorded, otherwise 2; checkCompliance
     * compares against 0.
     */
    override fun getCompatibilityLevel(): Int =
        if (unsupportedRestrictions.isNotEmpty()) {
            0
        } else {
            2
        }

    override fun getUuid(): String =
        ethernetConfiguration?.uuid ?: "ffffffff-ffff-ffff-ffff-ffffffffffff"

    override fun getNameResId(): Int =
        ResourceIds.ethernetPolicyName

    override fun getName(): String =
        context.getString(nameResId)

    override fun getDescription(): String =
        getString(ResourceIds.ethernetPolicyDescription)

    override fun getExplanation(): Int =
        ResourceIds.ethernetPolicyExplanation

    override fun getViolationType(): String =
        "ETHERNET_INVALID"

    override fun isEnabled(): Boolean =
        ethernetConfiguration?.enabled ?: false

    override fun isMergeable(configuration: Entity2?): Boolean {
        return false
    }

    override fun checkCompliance(builder: ViolationBuilder?) {
        if (compatibilityLevel == 0) {
            // Entries are joined with ", ", so a single message such as "VLAN" stays "VLAN"; the
            // text then goes through StringUtils.truncate with limit 100 and fills the %s of
            // REASON_UNSUPPORTED_RESTRICTIONS.
            val tmp = unsupportedRestrictions.joinToString()
            builder?.setNotCompatible()
            builder?.setReason(
                REASON_UNSUPPORTED_RESTRICTIONS,
                StringUtils.truncate(tmp, 100)
            )
        } else {
            builder?.resolve(REASON_RESOLVED)
        }
    }

    override fun doDisable(callback: ConfigurationCallback?) {
        this.launch {
            // Disabling does not apply the stored configuration; configureEthernet(false) calls
            // enableEthernetDhcp instead.
            val result = configureEthernet(false)
            if (result.isSuccess) {
                callback?.success()
            } else {
                // Only an UnsupportedException changes the restriction list, while the same
                // throwable, possibly null, is handed to the callback.
                updateRestrictions(result.exceptionOrNull())
                callback?.failure(result.exceptionOrNull())
            }
        }
    }

    /**
     * Runs asynchronously, so the callback fires on the io scope after configureEthernet returns, not
     * before doEnable returns.
     */
    override fun doEnable(callback: ConfigurationCallback?) {
        this.launch {
            val result = configureEthernet(true)
            if (result.isSuccess) {
                callback?.success()
            } else {
                updateRestrictions(result.exceptionOrNull())
                callback?.failure(result.exceptionOrNull())
            }
        }
    }

    /**
     * Nothing is re-applied here; enforcement reports success immediately.
     */
    override fun doEnforce(callback: ConfigurationCallback?, context: Context?) {
        callback?.success()
    }

    fun setEthernetConfiguration(ethernetConfiguration: EthernetConfig) {
        if (ethernetConfiguration != this.ethernetConfiguration) {
            this.ethernetConfiguration = ethernetConfiguration
        }
    }

    private suspend fun configureEthernet(enabled: Boolean): Result<Unit> {
        // A missing configuration yields a plain Throwable rather than an UnsupportedException, so
        // the failure path leaves unsupportedRestrictions as it was.
        val ethernet = ethernetConfiguration
            ?: return Result.failure(Throwable("configuration not yet available"))

        return if (!enabled) {
            smartboardManager.enableEthernetDhcp()
        } else {
            smartboardManager.configureEthernet(ethernet)
        }
    }

    private fun updateRestrictions(throwable: Throwable?) {
        if (throwable is UnsupportedException) {
            unsupportedRestrictions.clear()
            // With a null message the list stays empty after the clear, so getCompatibilityLevel
            // returns 2 again.
            throwable.message?.let { message ->
                unsupportedRestrictions.add(message)
            }
        }
    }
}
