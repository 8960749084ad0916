/*
 * Gives Room access to the violations table, where a Violation is looked up by the PolicyService
 * uuid. The Helpers object loads a violation, links it to its service object in memory, and falls
 * back to a new Violation built from the service when none is stored.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import com.misalia.relution.model.entities.mdm.Violation
import com.misalia.relution.model.policies.PolicyService

@Dao
interface ViolationDao: EntityDao<Violation>, ClearableDao {
    @Query("SELECT * FROM violations WHERE uuid = :uuid LIMIT 1")
    fun findByUuid(uuid: String): Violation?

    @Query("SELECT * FROM violations")
    fun getAllViolations(): List<Violation>

    @Update
    fun updateViolation(violation: Violation?)

    fun findViolationByService(service: PolicyService): Violation?

    fun findViolation(service: PolicyService): Violation? = findViolationByService(service)

    fun getViolationsForService(service: PolicyService): Violation

    fun delete(violation: Violation)

    fun clear()

    /**
     * Implements ClearableDao's clearAll by delegating to clear.
     */
    override fun clearAll() = clear()

    object Helpers {
        @JvmStatic
        fun findAndAttach(dao: ViolationDao, policyService: PolicyService): Violation? {
            val violation = dao.findByUuid(policyService.uuid)
            violation?.policyService = policyService
            return violation
        }

        @JvmStatic
        fun findOrCreate(dao: ViolationDao, policyService: PolicyService): Violation {
            // The new Violation is not inserted here; it exists only in memory until it is saved.
            return findAndAttach(dao, policyService) ?: Violation(policyService)
        }

        /**
         * Empties the table and restarts its Ids.
         */
        @JvmStatic
        fun clear(dao: ViolationDao) {
            ClearableDao.ClearHelper.clearAll(dao)
        }
    }
}
