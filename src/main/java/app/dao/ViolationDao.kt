package app.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import com.misalia.relution.model.entities.mdm.Violation
import com.misalia.relution.model.policies.PolicyService

@Dao
interface ViolationDao: EntityDao, ClearableDao {
    @Query("SELECT * FROM violations WHERE uuid = :uuid LIMIT 1")
    fun findByUuid(uuid: String): Violation?

    @Query("SELECT * FROM violations")
    fun getAllViolations(): List<Violation>

    @Update
    fun updateViolation(violation: Violation?)

    /**
     * Attaches the service to a stored violation; gives null when no violation has the service
     * uuid.
     */
    fun findAndAttach(policyService: PolicyService): Violation? {
        val violation = findByUuid(policyService.uuid)
        violation?.policyService = policyService
        return violation
    }

    fun findOrCreate(policyService: PolicyService): Violation {
        // Builds a new Violation when none is stored, without inserting it.
        return findAndAttach(policyService) ?: Violation(policyService)
    }
}
