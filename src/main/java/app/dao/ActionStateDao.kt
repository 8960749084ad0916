/*
 * Declares Room access for the actions table, whose ActionState rows are selected by uuid, by
 * integer status, or by status plus retry time. The Helpers object wraps the uuid lookups so
 * callers can pass a whole ActionState.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.mdm.policy.ActionState

@Dao
interface ActionStateDao{
    /**
     * REPLACE means a row that clashes with an existing key is overwritten instead of making the
     * insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertActionStates(actionStates: List<ActionState>?)


    @Query("SELECT * FROM actions WHERE status = :status ORDER BY updatedAt DESC")
    fun getActionStatesByStatus(status: Int): List<ActionState>

    /**
     * Returns rows of the given status with no retry time or a retry time already before the given
     * timestamp, oldest first; with timestamp 1000, a row whose retryTimestamp is 1000 is still
     * held back.
     */
    @Query("SELECT * FROM actions WHERE status = :status AND (retryTimestamp IS NULL OR retryTimestamp < :timestamp) ORDER BY timestamp ASC")
    fun getPendingActions(status: Int, timestamp: Long): List<ActionState>

    @Query("SELECT * FROM actions WHERE uuid = :uuid AND status = :status")
    fun hasActionState(uuid: String, status: Int): Boolean

    @Query("SELECT * FROM actions WHERE uuid = :uuid AND status = :status")
    fun findActionState(uuid: String, status: Int): ActionState?

    @Query("SELECT * FROM actions WHERE uuid = :uuid")
    fun getActionStateByUuid(uuid: String?): ActionState?

    @Query("DELETE FROM actions WHERE status = :status")
    fun deleteActionStates(status: Int)

    @Update
    fun updateActionState(actionState: ActionState)

    fun upsertActionState(actionState: ActionState): ActionState?

    fun removeActionState(actionState: ActionState): Boolean

    fun deleteActionState(actionState: ActionState)

    object Helpers {
        /**
         * Passes retryCount as the status argument; ActionStateDaoImpl matches it against the
         * SequenceNumber column, where each stored row keeps the retryCount of its send attempt.
         */
        @JvmStatic
        fun findState(dao: ActionStateDao, actionState: ActionState): ActionState? {
            return dao.findActionState(actionState.uuid, actionState.retryCount)
        }

        @JvmStatic
        fun containsState(dao: ActionStateDao, actionState: ActionState): Boolean {
            // Same uuid and retryCount lookup as findState, but only asks whether a matching row
            // exists.
            return dao.hasActionState(actionState.uuid, actionState.retryCount)
        }
    }
}
