/*
 * Pushes a restriction for every managed app returned by the DAO. For each app it picks one of two
 * scheduler calls by comparing the constructor's status string against "PENDING". applyToAllApps
 * returns as soon as it has launched its work on the IO scope, so callers cannot wait for it. The
 * companion entry point builds a task through the factory and starts that task.
 */
package app.compliance

import app.action2.ConfigProvider
import logging.Logger2
import app.mdm.policy.ComplianceStates
import app.action3.AppScheduler
import app.dao.ManagedAppDao
import app.policy.CoroutineScopes
import app.policy.DeviceManager
import com.misalia.relution.model.entities.app.AppRestriction
import com.misalia.relution.model.entities.mdm.ManagedApp
import kotlinx.coroutines.launch

class RestrictionManager(
    policyManager: DeviceManager,
    private val appControl: AppScheduler,
    private val coroutineManager: CoroutineScopes,
    private val managedAppDao: ManagedAppDao,
    private val status: String
) {
    /**
     * Read once at construction and used only by the disable path.
     */
    private val complianceService = policyManager.appComplianceConfiguration

    companion object {
        @JvmStatic
        fun resolveCompliance(complianceTaskFactory: ConfigProvider) {
            // The task is always created with the "RESOLVED" state; its work runs on the IO scope.
            val task = complianceTaskFactory.create("RESOLVED")
            task.applyToAllApps()
        }
    }

    private suspend fun applyRestriction(app: ManagedApp) {
        // Looks up the app's restriction, or creates one, before enforcing it; the log line runs
        // only after the scheduler call returns.
        val restriction1 = AppRestriction.getOrCreate(app)

        appControl.enforceRestriction(restriction1)
        Logger2.debug(
            "Applying restriction \"%s\" for \"%s\"",
            restriction1,
            app
        )
    }

    private suspend fun disableRestriction(app: ManagedApp) {
        val restriction = AppRestriction.getOrCreate(app)

        // Unlike applyRestriction, this passes the compliance configuration along with the
        // restriction.
        appControl.applyComplianceRestriction(complianceService, restriction)
        Logger2.debug(
            "Disabling restriction \"%s\" for \"%s\"",
            restriction,
            app
        )
    }

    fun applyToAllApps() {
        coroutineManager.ioScope.launch {
            val apps = managedAppDao.getAllApps()
            for (app in apps) {
                // status never changes after construction, so every app in one run takes the same
                // branch.
                if (ComplianceStates.isBefore(status, "PENDING")) {
                    disableRestriction(app)
                } else {
                    applyRestriction(app)
                }
            }
        }
    }
}
