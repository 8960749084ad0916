/*
 * Database state with a version, no exception and isRecoverable false, using BaseDatabase's DAO
 * access.
 */
package app.database

import com.misalia.relution.io.room.RelutionDatabase

class DatabaseOpened(
    relutionDatabase: RelutionDatabase,
    override val version: Int
) : BaseDatabase(relutionDatabase) {
    override val isRecoverable = false
    override val exception = null

    companion object Factory
}
