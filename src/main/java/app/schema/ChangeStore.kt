package app.schema

import android.database.Cursor
import app.changes.DatabaseOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.io.File

abstract class ChangeStore {

    fun getColumns(table: SyncTable): Set<ChangeEntry> {
        return table.columns
    }

    abstract fun getVersion(): Int

    abstract fun getDatabasePath(): File

    abstract fun isIntegrityOk(): Boolean

    /**
     * Because this is lazy, the query runs on first use; run from the base constructor, it would
     * reach the subclass's openHelper before that field is assigned.
     */
    private val tables: Lazy<Set<SyncTable>> = lazy { readTableNames() }

    fun getTables(): Set<SyncTable> {
        return tables.value
    }

    fun findTable(table: SyncTable): SyncTable {
        // Matches by name only, so any SyncTable with the same name finds the stored one along
        // with its read columns; unknown names throw NoSuchElementException.
        return getTableMap()[table.name] ?: throw NoSuchElementException()
    }

    private val tableMap: Lazy<Map<String, SyncTable>> = lazy {
        val map = getTables().associateBy { it.name }
        map
    }

    private fun getTableMap(): Map<String, SyncTable> {
        return tableMap.value
    }

    protected abstract fun rawQuery(query: String): Cursor

    /**
     * The same cursor object is yielded for every row, so each row must be mapped before the next
     * is requested; the cursor closes once iteration finishes.
     */
    private fun queryRows(query: String) = sequence<Cursor> {
        rawQuery(query).use { cursor ->
            while (cursor.moveToNext())
                yield(cursor)
        }
    }

    private fun readTableColumns(tableName: String): Set<ChangeEntry> {
        return try {
            queryRows(query = "pragma table_info('${tableName}')").map(this::toColumn)
                .toSet()
        } catch (e: Exception) {
            emptySet()
        }
    }

    private fun toColumn(cursor: Cursor): ChangeEntry {
        val name = cursor.getStringValue(key = "name")
        val type = cursor.getStringValue(key = "type")
        val notNull = (cursor.getIntValue(key = "notnull") == 1)
        return ChangeEntry(name!!, type!!, notNull = notNull)
    }

    private fun Cursor.getStringValue(key: String): String? {
        return getString(getColumnIndexOrThrow(key))
    }

    private fun Cursor.getIntValue(key: String): Int {
        return getInt(getColumnIndexOrThrow(key))
    }

    private fun readTableNames(): Set<SyncTable> {
        return try {
            queryRows(
                query = """SELECT name
    FROM sqlite_master
    WHERE type = 'table'
    AND name NOT LIKE 'android_%'
    AND name NOT LIKE 'sqlite_%'
    AND name NOT LIKE 'room_%'
    ORDER BY name"""
            ).map(this::toTable).toSet()
        } catch (e: Exception) {
            emptySet()
        }
    }

    private fun toTable(cursor: Cursor): SyncTable {
        val name = cursor.getString(0)!!
        val tableColumns = readTableColumns(tableName = name)
        return SyncTable(name, columns = tableColumns)
    }

    companion object Factory {
        fun forFrameworkDatabase(openHelper: SupportSQLiteOpenHelper): DatabaseScope {
            return DatabaseScope(openHelper)
        }

        fun forSupportDatabase(openHelper: DatabaseOpenHelper): SupportTableInfo {
            return SupportTableInfo(openHelper)
        }

        fun create(openHelper: SupportSQLiteOpenHelper): ChangeStore = forFrameworkDatabase(openHelper)

        fun create(openHelper: DatabaseOpenHelper): ChangeStore = forSupportDatabase(openHelper)
    }

}
