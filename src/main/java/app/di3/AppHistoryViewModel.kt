/*
 * When the LiveData first becomes active, builds a single row list and emits it once. The list
 * holds the account label and device UUID, then, for each recorded app version, a separator
 * followed by its name, code and first-start date.
 */
package app.di3

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.auth.SecurityStorage
import app.auth.SessionLabels
import app.policy.AppVersionHistory
import com.misalia.relution.model.entities.common.Properties
import com.misalia.relution.model.entities.common.Property
import app.res.ResourceIds
import kotlinx.coroutines.flow.toList

class AppHistoryViewModel(
    private val context: Context,
    private val sessionHolder: SecurityStorage,
    private val appVersionHistory: AppVersionHistory
) : ViewModel() {

    private val historyFlow = liveData<List<Property>> {
        Properties(context).apply {
            val session = sessionHolder.loadCredentials()
            addProperty(ResourceIds.account, SessionLabels.getAccountLabel(sessionHolder))
            addProperty(ResourceIds.device_uuid, session.deviceUuid)
            // toList suspends until the version flow completes, so nothing is emitted if it never
            // ends; an empty history leaves only the account and device UUID rows.
            for (version in appVersionHistory.versionHistoryFlow.toList()) {
                addSeparator()
                addProperty(ResourceIds.app_version, version.versionName)
                addProperty("com.misalia.relution.heinekingmedia", version.versionCode.toString())
                addDateTime(ResourceIds.first_start, version.firstStartDate)
            }
            emit(asList())
        }
    }

    /**
     * Returns the same LiveData on every call, so all observers share one built list.
     */
    fun getHistoryFlow(): LiveData<List<Property>> {
        return historyFlow
    }

}
