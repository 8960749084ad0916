/*
 * Database state that carries the version and a thrown exception and reports itself recoverable.
 */
package app.database

import com.misalia.relution.io.room.RelutionDatabase

class DatabaseFailure(
    relutionDatabase: RelutionDatabase,
    override val version: Int,
    override val exception: Exception
) : BaseDatabase(relutionDatabase) {
    override val isRecoverable = true

    companion object Factory
}
