/*
 * Runs queued actions in the background, but only for an enrolled device. When no enrollment is
 * stored, it cancels all work tagged ACTIONWORKER and fails.
 */
package com.misalia.relution.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.auth.SecurityStorage
import timber.log.Timber
import app.sse.ActionWorker2 as ActionWorkExecutor

class ActionWorker(
    private val context: Context,
    private val workerParams: WorkerParameters,
    private val sessionHolder: SecurityStorage,
    private val actionWorkExecutor: ActionWorkExecutor
): CoroutineWorker(context, workerParams) {

    /**
     * Credentials are reloaded on each run. The executor gets a label that includes this work's
     * id, and its result is returned unchanged.
     */
    override suspend fun doWork(): Result {
        if (!sessionHolder.loadCredentials().hasEnrollment()) {
            Timber.i("This device is not enrolled")
            cancelPeriodicWork()
            return Result.failure()
        }
        return actionWorkExecutor.runAction("ActionWorker ${workerParams.id}")
    }

    /**
     * Errors while cancelling are only logged, so doWork still returns failure.
     */
    private fun cancelPeriodicWork() {
        try {
            Timber.i("Cancel periodic work, not enrolled")
            WorkManager.getInstance(context)
                .cancelAllWorkByTag("ACTIONWORKER")
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
