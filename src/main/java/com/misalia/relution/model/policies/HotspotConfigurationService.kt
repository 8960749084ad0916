/*
 * Applies a hotspot configuration through the DeviceStorageApi on the injected IO coroutine scope
 * and reports its compliance. A configuration must be set with setHotspotConfiguration before
 * enabling, or configureHotspot fails. doEnable and doDisable launch a coroutine that runs
 * configureHotspot and passes the result to the callback. An UnsupportedException on failure is
 * recorded in unsupportedRestrictions. That list sets the compatibility level, which
 * checkCompliance reads to build or resolve the violation.
 */
package com.misalia.relution.model.policies

import util.StringUtils
import app.action3.Entity2
import app.action3.HotspotConfig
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
import logging.Logger2

internal class HotspotConfigurationService(
    private val context: Context,
    sessionHolder: SecurityStorage,
    appDatabase: AppDatabase,
    private val coroutineManager: CoroutineScopes,
    private val smartboardManager: DeviceStorageApi,
) : AbstractPolicyService(sessionHolder, appDatabase), CoroutineScope by coroutineManager.ioScope {

    /**
     * Null until setHotspotConfiguration is called; while null, getUuid uses its fixed fallback,
     * isEnabled is false and configureHotspot fails.
     */
    private var hotspotConfiguration: HotspotConfig? = null

    /**
     * Only updateRestrictions changes this list, and it clears it before adding, so it holds at
     * most one message; any entry drops the compatibility level to 0.
     */
    private val unsupportedRestrictions: MutableList<String> = ArrayList()

    fun setHotspotConfiguration(hotspotConfiguration: HotspotConfig) {
        // The == check uses equals, so passing a value equal to the stored one keeps the existing
        // reference.
        if (hotspotConfiguration == this.hotspotConfiguration) return
        this.hotspotConfiguration = hotspotConfiguration
    }

    override fun getUuid(): String =
        hotspotConfiguration?.uuid ?: "ffffffff-ffff-ffff-ffff-ffffffffffff"

    override fun getName(): String =
        context.getString(nameResId)

    override fun getNameResId(): Int =
        ResourceIds.hotspot_policy_name

    override fun getDescription(): String =
        getString(ResourceIds.hotspot_policy_description)

    override fun getExplanation(): Int =
        ResourceIds.hotspot_policy_explanation

    override fun isEnabled(): Boolean =
        hotspotConfiguration?.enabled == true

    override fun getViolationType(): String =
        "HOTSPOT_INVALID"

    /**
     * Returns 0 while any unsupported restriction is recorded and 2 otherwise; checkCompliance
     * tests for 0.
     */
    override fun getCompatibilityLevel(): Int =
        if (unsupportedRestrictions.isNotEmpty()) 0
        else 2

    /**
     * Returns false for every configuration passed in.
     */
    override fun isMergeable(configuration: Entity2): Boolean {
        return false
    }

    override fun addProperties(context: Context, properties: PolicyProperties) {
    }

    /**
     * Disabling only calls setEnabled(false) and never saves. Enabling returns setEnabled(true)'s
     * failure straight from this method (also is inline, so the return is non-local), so
     * saveConfig runs only after enabling succeeds and its result becomes the overall result.
     */
    private suspend fun configureHotspot(enable: Boolean): Result<Unit> {
        if (hotspotConfiguration == null) {
            return Result.failure(Throwable("configuration not yet available"))
        }
        if (!enable) {
            Logger2.i("Disable Hotspot configuration")
            return smartboardManager.setEnabled(false)
        }

        // enable and then save configuration
        return smartboardManager.setEnabled(true).also { result ->
            if (result.isFailure) return result
        }.let {
            smartboardManager.saveConfig(hotspotConfiguration!!)
        }
    }

    override fun doEnable(callback: ConfigurationCallback) {
        // launch uses the delegated IO scope, so this method returns before the outcome is known
        // and the callback fires from the coroutine.
        launch {
            configureHotspot(enable = true)
                .onSuccess { callback.success() }
                .onFailure { error ->
                    updateRestrictions(error)
                    // Restrictions are recorded first, so the compatibility level is already
                    // updated when the failure is reported.
                    callback.failure(error)
                }
        }
    }

    override fun doDisable(callback: ConfigurationCallback) {
        launch {
            configureHotspot(enable = false)
                .onSuccess { callback.success() }
                .onFailure { error ->
                    updateRestrictions(error)
                    callback.failure(error)
                }
        }
    }

    /**
     * Hotspot restrictions that cannot be applied fail with an
     * [UnsupportedException]; this method records its message so
     * that the violation details report it.
     */
    private fun updateRestrictions(error: Throwable?) {
        // Other errors leave the list unchanged; an UnsupportedException replaces its contents
        // with its message, or leaves it empty when the message is null.
        if (error is UnsupportedException) {
            unsupportedRestrictions.clear()
            error.message?.let(unsupportedRestrictions::add)
        }
    }

    /**
     * Nothing is applied during enforcement; success is reported at once.
     */
    override fun doEnforce(callback: ConfigurationCallback, context: Context) {
        callback.success()
    }

    private fun createNotCompatibleViolation(builder: ViolationBuilder) {
        // joinToString uses its default ", " separator.
        val unsupportedConfigKeys = unsupportedRestrictions.joinToString()
        // The joined text goes through StringUtils.truncate with a limit of 100 before it is used
        // as the reason argument.
        val truncated = StringUtils.truncate(unsupportedConfigKeys, 100)

        with(builder) {
            setNotCompatible()
            setReason(REASON_UNSUPPORTED_RESTRICTIONS, truncated)
        }
    }

    override fun checkCompliance(builder: ViolationBuilder) {
        // compatibilityLevel is the property form of getCompatibilityLevel, so a violation is
        // built only while an unsupported restriction is recorded.
        if (compatibilityLevel == 0) {
            createNotCompatibleViolation(builder)
        } else {
            builder.resolve(REASON_RESOLVED)
        }
    }

    companion object {

        const val REASON_RESOLVED = "All restrictions are enforced and satisfied."
        const val REASON_UNSUPPORTED_RESTRICTIONS = "Unsupported restrictions: %s."
    }
}
