/*
 * Looks up and updates PolicyState rows in the policyStates table by uuid, with generic entity
 * access and clearing from EntityDao and ClearableDao. The Helpers object copies the owning
 * service's name and uuid onto a loaded state.
 */
package app.dao

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.misalia.relution.model.policies.PolicyService
import com.misalia.relution.model.policies.PolicyState

@Dao
interface PolicyStateDao : EntityDao<PolicyState>, ClearableDao {
    @Query("SELECT * FROM policyStates WHERE uuid = :uuid LIMIT 1")
    fun findPolicyState(uuid: String): PolicyState?

    fun findByPolicyService(policyService: PolicyService): PolicyState?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updatePolicyState(state: PolicyState?)

    object Helpers {
        @JvmStatic
        fun findStateForService(dao: PolicyStateDao, policyService: PolicyService): PolicyState? {
            // The name and uuid are set only when a row was found; a missing row yields null and
            // nothing is created.
            return (dao.findPolicyState(policyService.uuid))?.also {
                it.setConfigurationNameAndUuid(policyService.name, policyService.uuid)
            }
        }

        /**
         * Empties the table and restarts its Ids.
         */
        @JvmStatic
        fun refreshAll(dao: PolicyStateDao) {
            ClearableDao.ClearHelper.clearAll(dao)
        }
    }
}
