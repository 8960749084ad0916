/*
 * Implements AppDatabase on top of a RelutionDatabase by handing each DAO getter straight to the
 * matching Room DAO and running transactions through Room's runInTransaction. Subclasses only add
 * the state fields, so every state shares the same DAO wiring. The ChangeStore that wraps the
 * database's open helper is built on first use and then reused.
 */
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
import com.misalia.relution.io.room.RelutionDatabase
import java.util.concurrent.Callable

abstract class BaseDatabase(relutionDatabase: RelutionDatabase) : AppDatabase {
    private val database = relutionDatabase
    /**
     * Lazy, so the open helper is touched only when getDatabaseAccess is first called; later calls
     * return the same ChangeStore.
     */
    private val bridge by lazy { ChangeStore.create(database.openHelper) }
    override fun getStatisticDao(): StatisticDao {
        return database.statisticsDao()
    }

    override fun getActionStateDao(): ActionStateDao {
        return database.actionStateDao()
    }

    override fun getHistoryEntryCleaner(): HistoryEntryCleaner {
        return database.historyEntryDao()
    }

    override fun getFileCacheDao(): FileCacheDao {
        return database.fileCacheDao()
    }

    override fun getEnrollmentHistoryDao(): EnrollmentHistoryDao {
        return database.enrollmentHistoryDao()
    }

    override fun getManagedAppDao(): ManagedAppDao {
        return database.managedAppDao()
    }

    override fun getPolicyStateDao(): PolicyStateDao {
        return database.policyStateDao()
    }

    override fun getViolationHistoryDao(): ViolationHistoryDao {
        return database.violationHistoryDao()
    }

    override fun getViolationDao(): ViolationDao {
        return database.violationDao()
    }

    override fun getActionDao(): ActionDao {
        return database.actionDao()
    }

    override fun getPendingDao(): PendingRequestDao {
        return database.pendingRequestDao()
    }

    override fun getNetworkStatsDao(): NetworkStatsDao {
        return database.networkStatsDao()
    }

    override fun getRuleDao(): RuleDao {
        // The rule DAO is served by the database's diagnosticsDao.
        return database.diagnosticsDao()
    }

    /**
     * The body runs inside one transaction; Room commits if it returns and rolls back if it
     * throws, letting the exception pass on.
     */
    override fun <V> runInTransaction(body: Callable<V>): V {
        return database.runInTransaction(body)
    }

    override fun runVoidTransaction(body: Runnable) {
        return database.runInTransaction(body)
    }

    override fun getDatabaseAccess(): ChangeStore {
        return bridge
    }
}
