/*
 * Reports the safe-mode policy from appDatabase.isSafeMode. Enable, disable and enforce change
 * nothing and only signal the callback. Compliance is violated whenever the database flag is set.
 */
package com.misalia.relution.model.policies

import android.content.Context
import app.action3.Entity2
import app.auth.SecurityStorage
import app.database.AppDatabase
import app.res.ResourceIds
import com.misalia.relution.model.entities.mdm.ViolationBuilder

internal class SafeModeConfigurationService(
    sessionHolder: SecurityStorage,
    appDatabase: AppDatabase,
) : AbstractPolicyService(sessionHolder, appDatabase) {

    /**
     * Supplies the uuid, name and name resource id that this service returns.
     */
    private val configuration: SafeModeConfiguration = SafeModeConfiguration()

    override fun getUuid(): String =
        configuration.uuid

    override fun getName(): String =
        configuration.getName()

    override fun getNameResId(): Int =
        configuration.getNameResId()

    override fun getDescription(): String =
        getString(ResourceIds.safe_mode_policy_description)

    override fun getExplanation(): Int =
        ResourceIds.safe_mode_policy_explanation

    /**
     * Both isActive and isEnabled mirror isSafeMode, so they always agree.
     */
    override fun isActive(): Boolean =
        appDatabase.isSafeMode

    override fun getViolationType(): String =
        "SAFE_MODE_ENABLED"

    override fun isEnabled(): Boolean =
        appDatabase.isSafeMode

    override fun isMergeable(configuration: Entity2): Boolean {
        return true
    }

    override fun addProperties(context: Context, properties: PolicyProperties) {
        // The property value is the inverse of the flag: true when the database is not in safe
        // mode.
        val value = !appDatabase.isSafeMode
        properties.add(value, ResourceIds.safe_mode_policy_name)
    }

    override fun doEnable(callback: ConfigurationCallback) {
        callback.success()
    }

    override fun doEnforce(callback: ConfigurationCallback, context: Context) {
        // Enforcement signals completed, while doEnable and doDisable signal success.
        callback.completed()
    }

    override fun doDisable(callback: ConfigurationCallback) {
        callback.success()
    }

    override fun checkCompliance(builder: ViolationBuilder) {
        // When the flag is set, the status becomes VIOLATED with a fixed reason; otherwise the
        // violation is resolved.
        if (appDatabase.isSafeMode) {
            builder.setStatus("VIOLATED")
            builder.setReason("The app is operating in in safe-mode")
        } else {
            builder.resolve("The app's database is accessible")
        }
    }
}
