/*
 * Brings device management up. ensureEnrolled either refreshes policies, runs stored actions and
 * reloads the config for an enrolled device, or asks the enrollment repository for the enrollment
 * type. restartServices does nothing without an enrollment; otherwise it turns kiosk mode off and
 * restarts scheduled jobs, app blocking, the action worker and the foreground SSE connection, in
 * that order.
 */
package app.policy

import android.content.Context
import android.content.Intent
import app.device.AutoEnrollmentRepository as DeviceCatalogEnrollmentRepository
import app.device.AutoEnrollmentCallback as EnrollmentTypeListener
import app.action3.Outcome as EnrollmentType
import app.codec.RelutionRequestFactory as RequestFactory
import app.policy.service.GoogleApiService
import app.sse.SseScheduler as SseWorkManager
import app.auth.SecurityStorage as SessionHolder
import com.misalia.relution.services.AppBlocker
import com.misalia.relution.services.SseForegroundService
import com.misalia.relution.services.TimerScheduler
import java.util.concurrent.TimeUnit

class EnrollmentStartup(
    private val appBlocker: AppBlocker,
    private val actionManager: ActionHandler,
    private val actionScheduler: ActionWorkerScheduler,
    private val context: Context,
    private val deviceCatalogEnrollmentRepository: DeviceCatalogEnrollmentRepository,
    private val googleApiService: GoogleApiService,
    private val policyManager: DeviceManager,
    private val requestFactory: RequestFactory,
    private val sessionHolder: SessionHolder,
    private val sseWorkManager: SseWorkManager,
) : DataStore {
    override fun ensureEnrolled() {
        if (sessionHolder.loadCredentials().hasEnrollment()) {
            policyManager.refreshPolicies()
            actionManager.processStoredActions()
            policyManager.reloadConfig()
        } else {
            // The reported enrollment type is ignored here.
            val enrollmentTypeListener = object : EnrollmentTypeListener {
                override fun onEnrollmentType(enrollmentType: EnrollmentType) {
                    //ignore
                }
            }
            deviceCatalogEnrollmentRepository.requestEnrollmentType(enrollmentTypeListener)
        }
    }

    override fun restartServices() {
        if (!sessionHolder.loadCredentials().hasEnrollment()) {
            return  // no enrollment available
        }

        policyManager.setKioskMode(false)

        TimerScheduler.scheduleDatabaseCleanup()

        // Blocking is stopped and started again, so it restarts even if it was already running.
        appBlocker.stopBlocking()
        appBlocker.startBlocking()

        // The compliance check is scheduled 30 seconds from now.
        TimerScheduler.scheduleComplianceCheck(30, TimeUnit.SECONDS)

        actionScheduler.scheduleActionWorker()

        startForegroundSse()
    }

    private fun startForegroundSse() {
        // The foreground SSE service is used only when googleApiService reports it is not
        // available, and only on servers at version 5.27.0 or later. The SSE worker is ensured
        // right after the service is started.
        if (googleApiService.isAvailable()) {
            return
        }

        if (requestFactory.getServerVersion().isAtLeast("5.27.0")) {
            val intent = Intent(context, SseForegroundService::class.java)
            context.startForegroundService(intent)
            sseWorkManager.ensureSseWorker()
        }
    }
}
