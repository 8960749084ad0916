/*
 * Schedules the background work that checks the SSE connection, choosing by Android version. Below
 * API level R it cancels the unique periodic work and enqueues a one-time RepeatingSseWorker
 * delayed four hours. From R on it enqueues unique periodic SseWorker work every 15 minutes. Both
 * require a connected network and log an estimated run time once WorkManager confirms the enqueue.
 */
package app.sse

import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.misalia.relution.services.RepeatingSseWorker
import com.misalia.relution.services.SseWorker
import dagger.Lazy
import timber.log.Timber
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit

class SseScheduler constructor(
    private val lazyWorkManager: Lazy<WorkManager?>
) {
    private fun scheduleRepeatingWorker() {
        val workManager = lazyWorkManager.get()
        // The lazy provider may yield null, and scheduling is then skipped with only a warning.
        if (workManager == null) {
            Timber.w("WorkManager is null. Unable to schedule work")
            return
        }
        // Plain enqueue is not unique, so each call adds another one-time request.
        val workRequest = OneTimeWorkRequest.Builder(RepeatingSseWorker::class.java)
            .addTag("TAG_ONETIMESSEWORKER")
            .setConstraints(WORK_CONSTRAINTS)
            .setInitialDelay(14400L, TimeUnit.SECONDS).build()
        try {
            // The executor runs the listener on whichever thread completes the operation.
            workManager.enqueue(workRequest).result.addListener({
                // The logged time is now plus the initial delay, and constraints can push the
                // actual run later.
                val now = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault())
                    .plusSeconds(14400)
                Timber.d("RepeatingSseWorker scheduled to run at roughly $now")
            }, { runnable ->
                runnable.run()
            })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun scheduleSseWorker() {
        val workManager = lazyWorkManager.get()
        if (workManager == null) {
            Timber.w("WorkManager is null. Unable to schedule work")
            return
        }
        val duration = Duration.ofMillis(900000)
        val workRequest = PeriodicWorkRequest.Builder(SseWorker::class.java, duration)
            .setConstraints(WORK_CONSTRAINTS).build()
        try {
            // UPDATE keeps an existing enqueued PERIODICSSEWORKER and applies this request's
            // definition to it.
            workManager.enqueueUniquePeriodicWork(
                "PERIODICSSEWORKER",
                ExistingPeriodicWorkPolicy.UPDATE, workRequest
            )
                .result.addListener({
                val now = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault())
                    .plusSeconds(duration.seconds)
                Timber.i("SseWorker scheduled to run at roughly $now")
            }, { runnable ->
                runnable.run()
            })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun ensureSseWorker() {
        Timber.d("Creating worker to check for Sse connection")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Cancelling first stops a periodic worker left from an earlier schedule.
            lazyWorkManager.get()?.cancelUniqueWork("PERIODICSSEWORKER")
            scheduleRepeatingWorker()
        } else {
            scheduleSseWorker()
        }
    }

    companion object {
        private val WORK_CONSTRAINTS: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
}
