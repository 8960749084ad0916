/*
 * Applies a smart board configuration through a suspending step that subclasses supply, and
 * reports compliance from the failure messages that step returns. setSmartBoardConfiguration must
 * be called before enabling, disabling or enforcing; until then those calls fail their callback at
 * once. All three go through one private routine. It cancels any running job and launches
 * applyConfiguration on the default scope. It then collects failure messages into errors, reports
 * success and rechecks compliance. checkCompliance turns a non-empty errors list into an
 * unnotified NOTICE and an empty one into a resolved state.
 */
package com.misalia.relution.model.policies

import app.auth.SecurityStorage
import app.database.AppDatabase
import app.policy.CoroutineScopes as CoroutineManager
import app.res.ResourceIds
import android.content.Context
import com.misalia.relution.model.entities.mdm.ViolationBuilder
import com.misalia.relution.model.policies.SmartBoardConfiguration
import entities.isFailed
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2

abstract class SmartBoardConfigurationService(
    private val context: Context,
    private val coroutineManager: CoroutineManager,
    sessionHolder: SecurityStorage,
    private val appDatabase: AppDatabase
) : AbstractPolicyService(sessionHolder, appDatabase) {

    companion object {
        const val DO_NOT_CHANGE: Int = -1
        private const val REASON_RESOLVED: String = "All restrictions are enforced and satisfied."
    }

    private var smartBoardConfiguration: SmartBoardConfiguration? = null

    protected var enableJob: Job? = null

    override fun doEnable(callback: ConfigurationCallback) {
        doEnable(enable = true, callback)
    }

    /**
     * Shared by enable, disable and enforce; disable passes false and the other two pass true.
     * With no configuration set, nothing is launched.
     */
    private fun doEnable(enable: Boolean, callback: ConfigurationCallback) {
        if (smartBoardConfiguration != null) {
            val configuration = smartBoardConfiguration ?: return
            // Cancelling the previous job keeps an older run from writing into errors after a
            // newer run has started.
            enableJob?.cancel()
            enableJob = coroutineManager.defaultScope.launch {
                Logger2.debug("enable:$enable smartboardConfig $configuration")
                // Cleared at the start of each run so errors holds only this run's failures.
                errors.clear()
                val exceptions = mutableListOf<String>()
                // Example: three results where one failed with message "timeout" leave errors as
                // ["timeout"].
                applyConfiguration(enable, configuration).forEach {
                    if (it.isFailed()) {
                        // A failed result whose exception has no message adds nothing, so it does
                        // not show in compliance.
                        it.exceptionOrNull()?.run {
                            message?.let { message -> exceptions.add(message) }
                        }
                    }
                }

                if (exceptions.isNotEmpty()) {
                    errors.addAll(exceptions)
                }

                // Success is reported even when some results failed; those failures appear only
                // through compliance. Compliance is rechecked after errors has been filled.
                callback.success()
                checkCompliance()
            }
        } else {
            callback.failure(Throwable("SmartBoardConfiguration not yet available"))
        }
    }

    /**
     * Any failed entry in the returned list that carries an exception message becomes an error.
     */
    abstract suspend fun applyConfiguration(enable: Boolean, configuration: SmartBoardConfiguration): List<Result<*>>

    protected val errors: MutableList<String> = mutableListOf<String>()

    /**
     * Example: errors ["a", "b"] gives the reason "a, b", because joinToString uses ", " by
     * default.
     */
    override fun checkCompliance(builder: ViolationBuilder) {
        if (errors.isNotEmpty()) {
            builder.setStatus("NOTICE")
            builder.setReason(errors.joinToString())
            builder.setShowNotification(false)
        } else {
            builder.resolve(REASON_RESOLVED)
        }
    }

    override fun doDisable(callback: ConfigurationCallback) {
        doEnable(false, callback)
    }

    override fun doEnforce(callback: ConfigurationCallback, context: Context) {
        doEnable(true, callback)
    }

    /**
     * Reports false until a configuration has been set.
     */
    override fun isEnabled(): Boolean = smartBoardConfiguration?.enabled ?: false

    override fun isMergeable(configuration: app.action3.Entity2): Boolean = true

    override fun getDescription(): String = getString(ResourceIds.SMART_BOARD_NAME)

    override fun getExplanation(): Int = ResourceIds.SMART_BOARD_DESCRIPTION

    override fun getName(): String = context.getString(ResourceIds.SMART_BOARD_NAME)

    override fun getNameResId(): Int = ResourceIds.SMART_BOARD_NAME

    // Falls back to a fixed placeholder UUID while no configuration is set
    override fun getUuid(): String = smartBoardConfiguration?.uuid ?: "ffffffff-ffff-ffff-ffff-ffffffffffff"

    override fun getViolationType(): String = "SMART_BOARD_INVALID"

    /**
     * A configuration equal to the current one is ignored. Storing a new one does not apply it;
     * one of the do* calls has to follow.
     */
    fun setSmartBoardConfiguration(smartBoardConfiguration: SmartBoardConfiguration) {
        if (smartBoardConfiguration == this.smartBoardConfiguration) {
            return
        }
        this.smartBoardConfiguration = smartBoardConfiguration
    }
}
