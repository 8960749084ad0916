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

/**
 * Every DAO and transaction call is forwarded to the wrapped RelutionDatabase, so subclasses only
 * supply version, exception and recoverability.
 */
abstract class BaseDatabase(relutionDatabase: RelutionDatabase) : AppDatabase {
    private val database = relutionDatabase
    /**
     * Created lazily, so the ChangeStore is built on first use of getDatabaseAccess and then
     * reused for every later call.
     */
    private val bridge by lazy { ChangeStore.create(database.n()) }
    override fun getStatisticDao(): StatisticDao {
        return database.R()
    }

    override fun getActionStateDao(): ActionStateDao {
        return database.H()
    }

    override fun getHistoryEntryCleaner(): HistoryEntryCleaner {
        return database.M()
    }

    override fun getFileCacheDao(): FileCacheDao {
        return database.K()
    }

    override fun getEnrollmentHistoryDao(): EnrollmentHistoryDao {
        return database.J()
    }

    override fun getManagedAppDao(): ManagedAppDao {
        return database.N()
    }

    override fun getPolicyStateDao(): PolicyStateDao {
        return database.Q()
    }

    override fun getViolationHistoryDao(): ViolationHistoryDao {
        return database.T()
    }

    override fun getViolationDao(): ViolationDao {
        return database.S()
    }

    override fun getActionDao(): ActionDao {
        return database.G()
    }

    override fun getPendingDao(): PendingRequestDao {
        return database.P()
    }

    override fun getNetworkStatsDao(): NetworkStatsDao {
        return database.O()
    }

    override fun getRuleDao(): RuleDao {
        return database.I()
    }

    /**
     * Returns whatever the body's call returns, from inside one transaction of the wrapped
     * database.
     */
    override fun <V> runInTransaction(body: Callable<V>): V {
        return database.B(body)
    }

    /**
     * Void counterpart of runInTransaction for bodies with no result.
     */
    override fun runVoidTransaction(body: Runnable) {
        return database.C(body)
    }

    override fun getDatabaseAccess(): ChangeStore {
        return bridge
    }
}
