/*
 * Runs one pass of server actions for a background job and turns the outcome into a WorkManager
 * result. runAction records the start in the event tracker and logs the time since the last run.
 * It then calls awaitIdleOrTimeout, which asks the action handler to fetch actions and suspends
 * until the handler reports idle, all under a nine-minute limit.
 */
package app.sse

import androidx.work.Data
import androidx.work.ListenableWorker
import util.DateFormatter
import app.time.TimeDiff as DateMath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import app.policy.ActionHandler
import app.policy.CoroutineScopes
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlin.time.measureTimedValue

class ActionWorker2 constructor(
    private val history: EventTracker,
    private val actionManager: ActionHandler,
    coroutineManager: CoroutineScopes,
) : CoroutineScope {

    private val scope: CoroutineScope = coroutineManager.defaultScope

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Returns the fetch result only after the handler is idle. Returns null if fetching and
     * waiting together exceed 540000 ms.
     */
    private suspend fun awaitIdleOrTimeout()
    = withTimeoutOrNull(TimeUnit.MINUTES.toMillis(9)) {
        val result = actionManager.fetchActions() as Result<*>
        Timber.d("Suspend until action manager is done…")
        val markNow = TimeSource.Monotonic.markNow()
        actionManager.awaitIdle()
        val duration = markNow.elapsedNow()
        Timber.d("No active actions after $duration")
        return@withTimeoutOrNull result
    }

    suspend fun runAction(name: String): ListenableWorker.Result {
        // The tracker returns the previous start and end times as a pair, and both feed only the
        // log line.
        val (lastStart, lastEnd) = history.updateLastExecution("com.misalia.relution.services.History.ACTION_WORKER_STARTED")

        val timeSinceLastStartMs = DateMath.millisBetween(lastEnd, lastStart)
        val timeSinceLastStartDuration = timeSinceLastStartMs.milliseconds

        Timber.i("$name started, last run on ${DateFormatter.formatDateTime(lastStart)}, $timeSinceLastStartDuration ago")

        val value = measureTimedValue {
            awaitIdleOrTimeout()
        }
        Timber.i("$name finished in ${value.duration}. error?:${value.value?.exceptionOrNull()?.message}")
        // A timeout yields null and therefore failure, with the exception entry set to null.
        return if (value.value?.isSuccess == true) {
            ListenableWorker.Result.success()
        } else {
            ListenableWorker.Result.failure(
                Data.Builder().putString("exception", value.value?.exceptionOrNull()?.toString()).build()
            )
        }
    }
}
