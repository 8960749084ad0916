/*
 * Builds a list of push-status and action-timing rows for a screen and publishes it through a
 * StateFlow of Properties, which getState exposes as a flow of row lists. reload fetches actions,
 * clears the state and then rebuilds it, so the timestamps read from EventTracker reflect that
 * fetch.
 */
package app.di3

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.policy.ActionHandler
import app.policy.PushTokenManager
import app.res.ResourceIds
import app.sse.EventTracker
import com.misalia.relution.model.entities.common.Properties
import com.misalia.relution.model.entities.common.Property
import com.misalia.relution.ui.activities.ActionsActivity
import com.misalia.relution.ui.activities.PushInfoActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.time.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration

class ActionsViewModel(
    private val actionManager: ActionHandler,
    private val context: Context,
    private val pushTokenManager: PushTokenManager
) : ViewModel(), Presenter {

    /**
     * Null means no list has been built yet, and collectors of getState receive null for it.
     */
    private val state = MutableStateFlow<Properties?>(null)

    /**
     * TextUtils.isEmpty is true for both null and "", so either one yields the missing-token
     * label.
     */
    private fun getStatusText(token: String?): Int {
        return if (TextUtils.isEmpty(token)) ResourceIds.push_token_missing else ResourceIds.push_token_available
    }

    override fun reload() {
        viewModelScope.launch {
            actionManager.fetchActions()
            // Clearing before rebuilding lets collectors see null between lists. StateFlow keeps
            // only the latest value, though, so a slow collector may skip straight to the new
            // list.
            clearState()
            addProperties(emptyList())
        }
    }

    /**
     * Every call wraps the same StateFlow, so collection starts with the current value and never
     * completes on its own.
     */
    override fun getState(): Flow<List<Property>?> = ActionsFlow(state)

    @Suppress("NewApi")
    override fun addProperties(properties: List<Property>) {
        Properties(context).apply {
            addProperty(ResourceIds.push_status, getStatusText(pushTokenManager.pushToken)).withIntent(Intent(context, PushInfoActivity::class.java))
            addDateTime(ResourceIds.last_action_received, EventTracker.getLastExecutionTime("com.misalia.relution.services.History.LAST_ACTION_RECEIVED"))
            addDateTime(ResourceIds.last_action_queried, EventTracker.getLastExecutionTime("com.misalia.relution.services.History.LAST_ACTION_QUERIED"))
            val lastCheck: Long = EventTracker.getLastExecutionTime("com.misalia.relution.services.History.TASK_FETCH_ACTIONS")
            // the next fetch is expected 15 minutes after the last one
            var seconds = 900000L.toDuration(DurationUnit.MILLISECONDS).toJavaDuration()
            // The 15-minute Duration becomes 900 whole seconds, so a lastCheck of 1,000,000 ms
            // gives a next fetch at 1,900,000 ms; seconds would drop any sub-second part.
            val nextCheckTimestamp = Instant.ofEpochMilli(lastCheck).plusSeconds(seconds.seconds)
            addDateTime(ResourceIds.next_action_fetch, nextCheckTimestamp.toEpochMilli())
            addDateTime(ResourceIds.last_action_fetch, EventTracker.getLastExecutionTime("com.misalia.relution.services.History.TASK_FETCH_ACTIONS"))
            addDateTime(ResourceIds.last_action_completed, EventTracker.getLastExecutionTime("com.misalia.relution.services.History.LAST_ACTION_COMPLETED")).withIntent(Intent(context, ActionsActivity::class.java))
            // This is assigned only after every row is added, so collectors never receive a partly
            // built object.
            state.value = this
        }
    }

    fun clearState() {
        state.value = null
    }

    /**
     * Maps each Properties emission to its row list and passes null through unchanged.
     */
    class ActionsFlow(private val source: Flow<Properties?>) : Flow<List<Property>?> {

        override suspend fun collect(collector: FlowCollector<List<Property>?>) {
            source.collect(ActionsFlowCollector(collector))
        }

        class ActionsFlowCollector(private val collector: FlowCollector<List<Property>?>) : FlowCollector<Properties?> {

            override suspend fun emit(value: Properties?) {
                collector.emit(value?.asList())
            }

        }

    }

}
