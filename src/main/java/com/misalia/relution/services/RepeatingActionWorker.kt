/*
 * A WorkManager coroutine worker that runs the action work through ActionWorker2 only when the
 * stored credentials report an enrollment. After each attempt it calls scheduleActionWorker.
 * doWork runs execute as an async child so that a completion handler can tell cancellation apart
 * from every other outcome. Only a cancelled run skips rescheduling.
 */
package com.misalia.relution.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.SecurityStorage
import app.policy.ActionWorkerScheduler
import app.sse.ActionWorker2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import logging.Logger2 as Logger

class RepeatingActionWorker(
    private val context: Context,
    private val workerParams: WorkerParameters,
    private val sessionHolder: SecurityStorage,
    private val actionScheduler: ActionWorkerScheduler,
    private val actionWorkExecutor: ActionWorker2
) : CoroutineWorker(context, workerParams) {

    /**
     * Runs the action work if this device is enrolled, otherwise fails.
     */
    suspend fun execute() : Result {
        // An unenrolled device returns failure, but this is not a cancellation, so the completion
        // handler in doWork still calls scheduleActionWorker.
        if (!sessionHolder.loadCredentials().hasEnrollment()) {
            Logger.i("This device is not enrolled")
            return Result.failure()
        }

        return actionWorkExecutor.runAction("RepeatingActionWorker ${workerParams.id}")
    }

    override suspend fun doWork(): Result = coroutineScope {
        val job = async { execute() }
        // reschedule the action worker unless the work was cancelled
        job.invokeOnCompletion {
            if (it is CancellationException)
                Logger.d("RepeatingActionWorker ${workerParams.id} cancelled")
            else
                actionScheduler.scheduleActionWorker()

        }
        return@coroutineScope job.await()
    }
}
