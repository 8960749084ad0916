/*
 * Backs ChangeStore with a SupportSQLiteOpenHelper, taking version, path, integrity and query
 * cursors from its writable database on each call; opening it writable can create or upgrade the
 * database.
 */
package app.schema

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.io.File

class DatabaseScope(private val openHelper: SupportSQLiteOpenHelper) : ChangeStore() {

    override fun getVersion(): Int {
        return openHelper.writableDatabase.version
    }

    override fun getDatabasePath(): File {
        return File(openHelper.writableDatabase.path ?: "")
    }

    override fun isIntegrityOk(): Boolean {
        return openHelper.writableDatabase.isDatabaseIntegrityOk
    }

    override fun rawQuery(query: String): Cursor {
        return openHelper.writableDatabase.query(query)
    }
}
