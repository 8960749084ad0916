/*
 * Compares the database's own change store with a second store chosen at construction, table by
 * table. Column entries from both sides are merged, looked up in each store, and emitted as pairs
 * when their type or notNull values differ. Set differences report entries or tables present on
 * one side only. For a non-transactional database both stores are one object, so nothing differs.
 */
package app.changes

import android.content.Context
import app.database.AppDatabase
import app.schema.ChangeEntry
import app.schema.ChangeStore
import app.schema.SyncTable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ChangeDetector(private val context: Context, database: AppDatabase) {

    private val primaryStore = database.changeStore
    val secondaryStore = selectStore(database)

    val transactional = database.isTransactional
    val initError = database.initError

    // Transactional databases compare against a separate store opened on its own helper
    private fun selectStore(database: AppDatabase): ChangeStore = when {
        database.isTransactional -> ChangeStore.create(DatabaseOpenHelper(context))
        else -> database.changeStore
    }

    /**
     * Entries present in either store, so each one is then looked up on both sides.
     */
    private fun diffTable(table: SyncTable): Set<ChangeEntry> =
        primaryStore.getColumns(table) union secondaryStore.getColumns(table)

    /**
     * Cold flow that reads the stores again on each collect; each pair is primary first, secondary
     * second.
     */
    fun watchChanges(table: SyncTable): Flow<Pair<ChangeEntry, ChangeEntry>> = flow {
        diffTable(table).forEach { it ->
            val primaryValue = primaryStore.findTable(table).findColumn(it)
            val primaryChecksum = primaryValue.type
            val secondaryValue = secondaryStore.findTable(table).findColumn(it)
            val secondaryChecksum = secondaryValue.type
            if (primaryChecksum != secondaryChecksum) {
                emit(Pair(primaryValue, secondaryValue))
            }
        }
    }

    /**
     * Same walk as watchChanges, but compares the notNull values instead of type.
     */
    fun watchValues(table: SyncTable): Flow<Pair<ChangeEntry, ChangeEntry>> = flow {
        diffTable(table).forEach {
            val primaryValue = primaryStore.findTable(table).findColumn(it)
            val primaryData = primaryValue.notNull
            val secondaryValue = secondaryStore.findTable(table).findColumn(it)
            val secondaryData = secondaryValue.notNull
            if (primaryData != secondaryData) {
                emit(Pair(primaryValue, secondaryValue))
            }
        }
    }

    /**
     * Entries only in the secondary store; e.g. primary {a,b} and secondary {b,c} give {c}, and
     * getChangedKeysFor gives {a}.
     */
    fun getChangedKeys(table: SyncTable): Set<ChangeEntry> =
        secondaryStore.getColumns(table) - primaryStore.getColumns(table)

    /**
     * Tables only in the primary store, the reverse of getChangedKeys' direction.
     */
    fun getAllKeys(): Set<SyncTable> =
        primaryStore.getTables() - secondaryStore.getTables()

    fun getAllKeysUnion(): Set<SyncTable> =
        primaryStore.getTables() union secondaryStore.getTables()

    fun getChangedKeysFor(table: SyncTable): Set<ChangeEntry> =
        primaryStore.getColumns(table) - secondaryStore.getColumns(table)

}
