/*
 * Backs ChangeStore with a DatabaseOpenHelper, using its readable database for path, integrity and
 * rawQuery without arguments; the version comes from the helper itself, not the opened database.
 */
package app.schema

import android.database.Cursor
import app.changes.DatabaseOpenHelper
import java.io.File

class SupportTableInfo(private val openHelper: DatabaseOpenHelper) : ChangeStore() {

    override fun getVersion(): Int {
        return openHelper.version
    }

    override fun getDatabasePath(): File {
        return File(openHelper.readableDatabase.path)
    }

    override fun isIntegrityOk(): Boolean {
        return openHelper.readableDatabase.isDatabaseIntegrityOk
    }

    override fun rawQuery(query: String): Cursor {
        return openHelper.readableDatabase.rawQuery(query, null)
    }
}
