package app.policy

import java.io.File
import org.slf4j.Logger

/**
 * The app's logs (log files, export) and the crash reporting (Crashlytics collection, which
 * follows the user's privacy choice). Several operations have a second name; an implementation
 * implements one name of each.
 */
interface CrashReporter {

    /**
     * @return whether the user allows crash reports
     */
    fun isCrashReportingEnabled(): Boolean

    fun getLogger(): Logger

    /**
     * @return the log files
     */
    fun listLogFiles(): List<File> = getLogEntries().filterNotNull()

    fun getLogEntries(): List<File?> = listLogFiles()

    val logFiles: List<File>
        get() = listLogFiles()

    /**
     * Writes the current log (logcat) to a log file.
     */
    fun exportLogs(): Result<Unit> = getLogConfig()

    fun getLogConfig(): Result<Unit> = exportLogs()

    fun generateLogs(): Result<Unit> = exportLogs()

    /**
     * Sets up the file logging.
     */
    fun configureLogback(): Unit = resetLogging()

    fun resetLogging(): Unit = configureLogback()

    /**
     * Turns the crash collection on or off, as the user has chosen.
     */
    fun updateCrashCollection(): Unit = applyCrashCollectionSetting()

    fun applyCrashCollectionSetting(): Unit = updateCrashCollection()

    /**
     * Applies the user's crash report choice; called once the choice is made.
     */
    fun initialize(): Unit = applyCrashCollectionSetting()

    /**
     * Applies the user's crash report choice; called when the settings are left.
     */
    fun flush(): Unit = applyCrashCollectionSetting()
}
