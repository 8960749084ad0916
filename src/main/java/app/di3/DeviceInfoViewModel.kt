/*
 * Assembles device status rows into a StateFlow of Properties: compliance, most recent action and
 * Android release, followed by any caller rows. getState combines that flow with the stored
 * session flow. When the session names an organization, it appends an account row built from the
 * user, server host and organization. reload fetches actions before rebuilding, so the last-action
 * row reads the DAO after that fetch.
 */
package app.di3

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.viewModelScope
import app.dao.ActionDao
import app.auth.SecurityListener
import app.auth.SecurityStorage
import app.policy.ActionHandler
import app.policy.DeviceManager
import app.policy.PushTokenManager
import app.res.ResourceIds
import app.status.ActionPresenter
import util.UrlUtils
import app.status.VersionLabels
import app.status.ViolationViews
import com.misalia.relution.model.entities.Organization
import com.misalia.relution.model.entities.User
import com.misalia.relution.model.entities.common.EditableProperty
import com.misalia.relution.model.entities.common.Properties
import com.misalia.relution.model.entities.common.Property
import com.misalia.relution.model.entities.mdm.ActionModel
import com.misalia.relution.model.policies.ComplianceState
import com.misalia.relution.model.security.Session
import com.misalia.relution.ui.activities.ActionInfoActivity
import com.misalia.relution.ui.activities.ComplianceInfoActivity
import com.misalia.relution.ui.activities.HostInfoActivity
import com.misalia.relution.ui.activities.SystemInfoActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@Suppress("NewApi")
class DeviceInfoViewModel(
    private val context: Context,
    private val sessionHolder: SecurityStorage,
    private val policyManager: DeviceManager,
    private val pushTokenManager: PushTokenManager,
    private val actionFormatter: ActionPresenter,
    private val actionDao: ActionDao,
    private val sessionManager: SecurityListener,
    private val actionManager: ActionHandler
) : BaseViewModel(), Presenter {

    /**
     * Holds only the rows built by addProperties; the account row is never stored here.
     */
    private val state = MutableStateFlow<Properties?>(null)

    @Suppress("NewApi")
    private fun addActionInfo(properties: Properties) {
        // When findFirst returns null, getActionStatus selects the no_action label.
        val action: ActionModel? = actionDao.findFirst()
        properties.addProperty(ResourceIds.last_action, getActionStatus(action)).withIntent(Intent(context, ActionInfoActivity::class.java))
    }

    private fun addComplianceInfo(properties: Properties) {
        // This local shadows the state field within this method.
        val state: ComplianceState = policyManager.checkCompliance()
        val statusId: Int = ViolationViews.getStatusTextResource(state.status)
        properties.addProperty(ResourceIds.compliance_status, statusId).withIntent(Intent(context, ComplianceInfoActivity::class.java))
    }

    private fun addHostInfo(properties: Properties, session: Session) {
        val user: User = session.user
        val host = UrlUtils.getHost(session.serverUrl)
        val organization: Organization = session.organization
        // Example: username u1, host srv and organization Ops give "u1@srv/Ops"; without a
        // username the value is "srv/Ops".
        val property: EditableProperty = if (user.username != null) {
            properties.addProperty(ResourceIds.account, "%s@%s/%s", user.username, host, organization.name)
        } else {
            properties.addProperty(ResourceIds.account, "%s/%s", host, organization.name)
        }
        property.withIntent(Intent(context, HostInfoActivity::class.java))
    }

    private fun addSystemInfo(properties: Properties) {
        val release = String.format("Android %s", Build.VERSION.RELEASE)
        properties.addProperty(VersionLabels.getSupportLabel(context), release).withIntent(Intent(context, SystemInfoActivity::class.java))
    }

    private fun getActionStatus(action: ActionModel?): Int {
        return if (action == null) {
            ResourceIds.no_action
        } else {
            actionFormatter.getLabelResource(action)
        }
    }

    override fun reload() {
        viewModelScope.launch {
            // Runs before the rows are rebuilt, so addActionInfo reads actionDao only after this
            // call returns.
            actionManager.fetchActions()
            clearState()
            // Runs after clearing and before rebuilding: onLocked reloads the stored session and
            // asks the server for its current authorization; nothing is locked.
            sessionManager.onLocked()
            addProperties(emptyList())
        }
    }

    /**
     * Host info is added inside the combine to a fresh copy of the state's rows, so each emission
     * carries at most one account row.
     */
    override fun getState(): Flow<List<Property>?> = combine(state, sessionHolder.secureStorage) { properties, session ->
        if (properties != null && session != null && session.organization?.name != null) {
            Properties(context).apply {
                // Inside apply, a member of Properties with this name takes precedence over this
                // ViewModel's addProperties.
                addProperties(properties.asList())
                addHostInfo(this, session)
            }.asList()
        } else {
            properties?.asList()
        }
    }

    override fun addProperties(properties: List<Property>) {
        // Rows go in this order: compliance, last action, system, then the given rows; getState
        // may add the account row after them.
        Properties(context).apply {
            addComplianceInfo(this)
            addActionInfo(this)
            addSystemInfo(this)
            addProperties(properties)
            // Published only after all rows are added, so collectors never see a partial list.
            state.value = this
        }
    }

    fun clearState() {
        // Makes getState emit null until the next addProperties call.
        state.value = null
    }

}
