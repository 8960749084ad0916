/*
 * Implements CrashReporter by reading crash-report consent from stored preferences and passing
 * every log-related call straight to the CrashLogManager. Consent is read again on each call, so
 * applyCrashCollectionSetting must run again after the preference changes for Crashlytics to
 * follow it.
 */
package app.policy

import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger2 as Log2
import org.slf4j.Logger
import java.io.File
import java.util.concurrent.RejectedExecutionException

class CrashReportManager(
    private val loggingManager: CrashLogManager,
    private val crashlytics: FirebaseCrashlytics?,
    private val preferences: SharedPreferences
) :
    CrashReporter {
    override fun applyCrashCollectionSetting() {
        try {
            val enabled = isCrashReportingEnabled()
            // With no Crashlytics instance nothing is switched, and consent alone decides the
            // value passed.
            crashlytics?.setCrashlyticsCollectionEnabled(enabled)
        } catch (e: RejectedExecutionException) {
            Log2.errorWithMessage(e, "Error enabling crash collection")
        }
    }

    override fun getLogEntries(): List<File?> = loggingManager.listLogFiles()

    override fun getLogger(): Logger = loggingManager.getLogger()

    override fun getLogConfig() = loggingManager.exportLogs()

    override fun resetLogging() {
        loggingManager.configureLogback()
    }

    /**
     * An unset preference counts as no consent, so collection stays off until the user opts in.
     */
    override fun isCrashReportingEnabled() =
        preferences.getBoolean("prefs_privacy_crash_reports_enabled", false)
}
