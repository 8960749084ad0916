/*
 * Reads and writes rows of the enrollmentHistory table, matched by device uuid plus either a time
 * cutoff or an enrollment uuid. The Helpers object maps a Session to the enrollment uuid lookup.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.misalia.relution.model.entities.mdm.EnrollmentHistory
import com.misalia.relution.model.security.Session

@Dao
interface EnrollmentHistoryDao {
    /**
     * Keeps rows stamped at or after the cutoff; the single-entity return type means Room hands
     * back only the first match.
     */
    @Query("SELECT * FROM enrollmentHistory WHERE deviceUuid = :deviceUuid AND timestamp >= :weekDaysAgo")
    fun getEnrollmentHistory(deviceUuid: String, weekDaysAgo: Long): EnrollmentHistory?

    @Query("SELECT * FROM enrollmentHistory WHERE deviceUuid = :deviceUuid AND enrollmentUuid = :enrollmentUuid")
    fun findEnrollmentHistory(deviceUuid: String, enrollmentUuid: String): EnrollmentHistory?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEnrollmentHistory(history: EnrollmentHistory?)

    fun getSessionHistory(session: Session): EnrollmentHistory?

    object Helpers {
        @JvmStatic
        fun findHistoryForSession(dao: EnrollmentHistoryDao, session: Session): EnrollmentHistory? {
            return dao.findEnrollmentHistory(session.deviceUuid, session.enrollmentUuid)
        }
    }
}
