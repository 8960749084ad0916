package app.database

import app.dao.ActionDao
import app.dao.ActionStateDao
import app.dao.EnrollmentHistoryDao
import app.dao.FileCacheDao
import app.dao.HistoryEntryCleaner
import app.dao.ManagedAppDao
import app.dao.NetworkStatsDao
import app.dao.PendingRequestDao
import app.dao.PolicyStateDao
import app.dao.RuleDao
import app.dao.StatisticDao
import app.dao.ViolationDao
import app.dao.ViolationHistoryDao
import app.schema.ChangeStore
import java.util.concurrent.Callable

/**
 * The opened app database: its DAOs, its transactions and the state it was opened in. When the
 * main database could not be opened, the app runs on the emergency database; [exception] then
 * holds the error of the main database and the app is in safe mode.
 */
interface AppDatabase {
    /**
     * Schema version found on disk when the database was opened.
     */
    val version: Int

    /**
     * Why the main database could not be opened, or null when it opened normally.
     */
    val exception: Exception?

    val isRecoverable: Boolean

    fun getStatisticDao(): StatisticDao

    fun getActionStateDao(): ActionStateDao

    fun getHistoryEntryCleaner(): HistoryEntryCleaner

    fun getFileCacheDao(): FileCacheDao

    fun getEnrollmentHistoryDao(): EnrollmentHistoryDao

    fun getManagedAppDao(): ManagedAppDao

    fun getPolicyStateDao(): PolicyStateDao

    fun getViolationHistoryDao(): ViolationHistoryDao

    fun getViolationDao(): ViolationDao

    fun getActionDao(): ActionDao

    fun getPendingDao(): PendingRequestDao

    fun getNetworkStatsDao(): NetworkStatsDao

    fun getRuleDao(): RuleDao

    /**
     * Runs the body in one transaction and returns what it returns.
     */
    fun <V> runInTransaction(body: Callable<V>): V

    fun runVoidTransaction(body: Runnable)

    fun runInTransaction(body: Runnable) {
        runVoidTransaction(body)
    }

    fun getDatabaseAccess(): ChangeStore

    val changeStore: ChangeStore
        get() = getDatabaseAccess()

    /**
     * True while the app runs on the emergency database.
     */
    val isSafeMode: Boolean
        get() = exception != null

    fun isSafeModeEnabled(): Boolean = isSafeMode

    /**
     * Screens check this to send the user to the safe mode screen instead.
     */
    fun hasDataError(): Boolean = isSafeMode

    fun needsLogin(): Boolean = isSafeMode

    /**
     * Screens mark safe mode with their status bar color.
     */
    fun shouldTintStatusBar(): Boolean = isSafeMode

    fun isDarkTheme(): Boolean = isSafeMode

    /**
     * Whether actions should wait: they do while the app is in safe mode.
     */
    fun n(): Boolean = isSafeMode

    /**
     * A database opened as a recovery keeps its changes apart, so they are compared against a
     * separate store.
     */
    val isTransactional: Boolean
        get() = isRecoverable

    val initError: Exception?
        get() = exception

    fun actionDao(): ActionDao = getActionDao()

    fun ruleDao(): RuleDao = getRuleDao()

    fun enrollmentHistoryDao(): EnrollmentHistoryDao = getEnrollmentHistoryDao()

    fun fileCacheDao(): FileCacheDao = getFileCacheDao()

    fun historyEntryCleaner(): HistoryEntryCleaner = getHistoryEntryCleaner()

    fun managedAppDao(): ManagedAppDao = getManagedAppDao()

    fun getInstalledApps(): ManagedAppDao = getManagedAppDao()

    fun networkStatsDao(): NetworkStatsDao = getNetworkStatsDao()

    fun pendingRequestDao(): PendingRequestDao = getPendingDao()

    fun statisticDao(): StatisticDao = getStatisticDao()

    fun violationDao(): ViolationDao = getViolationDao()

    fun violationHistoryDao(): ViolationHistoryDao = getViolationHistoryDao()
}
