/*
 * Decides, on each call to scheduleActionWorker, whether the action worker runs as periodic
 * WorkManager work or as a delayed one-time request, and removes whichever kind does not apply.
 * Enrollment comes from stored credentials and device-owner status from DevicePolicyHelper.
 * Cancelling goes through cancelPeriodicWork, which cancels by tag right away and then, in a
 * coroutine on the default scope, queries and cancels outstanding one-time work. Only after those
 * cancellations finish does the optional callback enqueue the new one-time request, so the new
 * request is not caught by its own cleanup. Each enqueue attaches a listener that logs an
 * estimated run time once WorkManager accepts the operation.
 */
package app.policy

import android.annotation.SuppressLint
import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkInfo.State.ENQUEUED
import androidx.work.WorkInfo.State.RUNNING
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.misalia.relution.services.ActionWorker
import com.misalia.relution.services.RepeatingActionWorker
import app.auth.SecurityStorage as SessionHolder
import dagger.Lazy
import logging.Logger2
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Manages scheduling of the action worker.
 *
 * On enrolled devices either periodic work is scheduled, or the periodic work and any
 * outstanding one-time work are cancelled and one-time work is scheduled in 4 hours.
 * On devices that are not enrolled, the work is cancelled.
 */
class ActionWorkerScheduler
    @Inject
    internal constructor(
    private val relutionDevicePolicyManager: DevicePolicyHelper,
    private val sessionHolder: SessionHolder,
    private val lazyWorkManager: Lazy<WorkManager>,
    private val coroutineManager: CoroutineScopes
    ) : CoroutineScope {

    companion object {
        /**
         * Shared by the periodic and the one-time request, so both kinds wait for a connected
         * network before running.
         */
        private val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
    }

    private val scope = coroutineManager.getDefaultScope()
    // Lets the bare launch in cancelPeriodicWork run on the injected default scope and share its
    // lifetime and dispatcher.
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    @SuppressLint("NewApi")
    fun scheduleActionWorker() {
        // Check credentials to see if this app is enrolled
        val credentials = sessionHolder.loadCredentials()
        val enrolled = credentials.hasEnrollment()
        if (!enrolled) {
            Logger2.info("ActionWorker not scheduled. This device is not enrolled")
            cancelPeriodicWork()
            return
        }

        // Get WorkManager instance
        val workManager = lazyWorkManager.get()
        // The WorkManager is fetched from the Lazy on every call rather than kept in a field.
        if (workManager == null) {
            Logger2.warn("WorkManager is null. Unable to schedule work")
            return
        }

        // Periodic work unless device owner or below Android 11; otherwise one-time work
        if (!relutionDevicePolicyManager.isDeviceOwner() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            schedulePeriodicWork(workManager)
        } else {
            // The callback runs only after every outstanding one-time item has been cancelled; if
            // cancelling throws inside the coroutine, no new one-time work is scheduled.
            cancelPeriodicWork { scheduleOneTimeWork(workManager) }
        }
    }

    private fun addScheduleLog(future: ListenableFuture<*>,
                               description: String,
                               delaySeconds: Long) {
        val action = ScheduleLogAction(delaySeconds, description)
        // With the direct executor, the listener runs on whatever thread completes the future, or
        // at once if it has already completed, so the logged time is counted from completion, not
        // from the enqueue call.
        future.addListener(action::logSchedule, MoreExecutors.directExecutor())
    }

    private suspend fun cancelWorkItems(list: List<WorkInfo>, workManager: WorkManager) {
        // Map workInfo to the cancellation action
        if (list.isEmpty()) return
        val operations = list.map {
            Logger2.debug("- Cancel one-time work, id = ${it.id}")
            workManager.cancelWorkById(it.id)
        }
        // Wait for the future from each operation to complete
        Logger2.trace("Wait until one-time work is cancelled")
        // Operations are awaited one after another; the total wait is set by the slowest one,
        // since they were all started in the map above.
        operations.forEach { operation ->
            operation.result.apply {
                if (isDone) {
                    try {
                        get()
                    } catch (err: ExecutionException) {
                        // Unwraps the ExecutionException so the caller sees the original failure;
                        // it leaves the launch coroutine and skips onCancelled.
                        throw err.cause ?: err
                    }
                    return@forEach
                }

                // A pending future suspends the coroutine instead of blocking its thread.
                awaitFuture(this)
            }
        }
    }

    private suspend fun awaitFuture(future: ListenableFuture<*>): Any? = suspendCancellableCoroutine { continuation ->
        future.addListener(ContinuationResumer(continuation, future), MoreExecutors.directExecutor())
        // If the waiting coroutine is cancelled, the future is cancelled too, without interrupting
        // it, so the listener is not left holding a continuation nobody waits for.
        continuation.invokeOnCancellation(FutureCanceller(future)::cancelFuture)
    }

    /**
     * Cancel the periodic action worker and any outstanding one-time action work
     */
    private fun cancelPeriodicWork(onCancelled: (() -> Unit)? = null) {
        val workManager = lazyWorkManager.get()
        if (workManager == null) {
            Logger2.warn("WorkManager is null. Unable to cancel work")
            return
        }

        // Cancel periodic work; any one-time work is unaffected
        Logger2.trace("Cancel periodic work")
        workManager.cancelAllWorkByTag("ACTIONWORKER")

        launch {
            Logger2.trace("Cancel one-time work")
            // Runs after cancelAllWorkByTag has been called, but does not wait for that operation
            // to finish.
            val list = queryOneTimeWork(workManager)

            cancelWorkItems(list, workManager)
            Logger2.trace("One-time work cancelled")
             onCancelled?.invoke()
        }
    }

    private suspend fun queryOneTimeWork(workManager: WorkManager): List<WorkInfo> {
        val query = WorkQuery.Builder
            .fromStates(listOf(ENQUEUED, RUNNING))
            .addTags(listOf("TAG_ONETIMEACTIONWORKER"))
            .build()

        Logger2.trace("Query outstanding one-time work")
        val future = workManager.getWorkInfos(query)
        // The blocking get runs on the IO scope so the default-scope coroutine only suspends while
        // waiting.
        val list = coroutineManager.getIoScope().async {
            try {
                // Any failure, including the 30 second timeout, yields an empty list, and then
                // cancelWorkItems returns without cancelling anything.
                future.get(30, TimeUnit.SECONDS)
            } catch (e: Exception) {
                emptyList<WorkInfo>()
            }
        }.await()

        Logger2.trace("Got ${list.size} one-time work item(s)")
        return list
    }

    private fun scheduleOneTimeWork(workManager: WorkManager) {
        val workRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<RepeatingActionWorker>()
            .addTag("TAG_ONETIMEACTIONWORKER")
            .setConstraints(constraints)
            .setInitialDelay(14400L, TimeUnit.SECONDS)
            .build()

        try {
            Logger2.trace("Schedule one-time work after 14400 seconds as ${workRequest.id}")
            val operation = workManager.enqueueUniqueWork(
                "One-Time Action Worker",
                ExistingWorkPolicy.KEEP,
                workRequest
            )

            val future = operation.result
            addScheduleLog(future, "RepeatingActionWorker ${workRequest.id}", 14400L)
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    private fun schedulePeriodicWork(workManager: WorkManager) {
        // 15 × 60 × 1000 = 900000 ms, i.e. 15 minutes; interval.seconds then gives 900 for the
        // log.
        val interval = Duration.ofMillis(15 * 60 * 1000)
        val workRequest: PeriodicWorkRequest = PeriodicWorkRequestBuilder<ActionWorker>(interval)
            .setConstraints(constraints)
            .build()

        try {
            Logger2.info("Schedule periodic work with interval $interval")
            val operation = workManager.enqueueUniquePeriodicWork(
                "ACTIONWORKER",
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest
            )

            val future = operation.result
            addScheduleLog(future, "ActionWorker ${workRequest.id}", interval.seconds)
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    private class FutureCanceller(private val future: ListenableFuture<*>) {
        fun cancelFuture(cause: Throwable?) {
            // The cancellation cause is ignored; only the future's own cancellation matters here.
            future.cancel(false)
        }
    }

    private class ContinuationResumer(
        private val continuation: CancellableContinuation<Any?>,
        private val future: ListenableFuture<*>,
    ) : Runnable {
        override fun run() {
            try {
                // future.get() does not block here because this runs as a completion listener.
                continuation.resume(future.get())
            } catch (err: Throwable) {
                val cause = err.cause ?: err
                // A cancelled future cancels the continuation rather than resuming it with an
                // exception, so the awaiting coroutine ends as cancelled.
                if (err is CancellationException) {
                    continuation.cancel(cause)
                } else {
                    // Other failures are usually ExecutionException wrappers; their cause is
                    // rethrown from awaitFuture.
                    continuation.resumeWithException(cause)
                }
            }
        }
    }

    private class ScheduleLogAction(
        private val delaySeconds: Long,
        private val description: String,
    ) {
        fun logSchedule() {
            // The system default zone turns the estimate into local wall-clock time, e.g.
            // completion at 10:00 with 900 seconds logs roughly 10:15.
            val workAt = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault())
                .plusSeconds(delaySeconds)

            Logger2.info("$description scheduled to run at roughly $workAt")
        }
    }
}
