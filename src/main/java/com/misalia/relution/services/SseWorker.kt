/*
 * A WorkManager coroutine worker that opens the SSE connection for an enrolled device and keeps
 * the run alive for up to 9 minutes. Unlike RepeatingSseWorker, it does not ask for rescheduling.
 * When the device is not enrolled, it cancels its own unique work by TAG and fails.
 */
package com.misalia.relution.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.SecurityStorage
import app.sse.SseHandler
import app.timing.Stopwatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger2 as Logger
import androidx.work.WorkManager

class SseWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val sseHandlerService: SseHandler,
    private val sessionHolder: SecurityStorage
) : CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * cancelUniqueWork matches by this name. RepeatingSseWorker uses it as well, so both
         * workers cancel the same unique work.
         */
        const val TAG = "PERIODICSSEWORKER"
    }

    override suspend fun doWork(): Result {
        Logger.i("SSEWorker doing work")
        if (!sessionHolder.loadCredentials().isEnrolled()) {
            Logger.i("This device is not enrolled")

            try {
                WorkManager.getInstance(context).cancelUniqueWork(TAG)
            } catch (e: Exception) {
                Logger.e(e)
            }
            return Result.failure()
        }

        val stopwatch = Stopwatch()
        stopwatch.start()

        Logger.i("SSEWorker started")

        // start the SSE connection and keep the work running for at most 9 minutes
        withTimeoutOrNull(TimeUnit.MINUTES.toMillis(9)) {
            if(sseHandlerService.isConnected())
                return@withTimeoutOrNull true

            Logger.i("SSEWorker started and tries to start SSE connection to server")
            sseHandlerService.connect()

            // keep this coroutine running until the timeout
            while (true)
                delay(10_000)
        }
        Logger.i("SSEWorker finished in ${stopwatch.elapsedSeconds} seconds.")

        // Success is returned both for an already open connection and after the timeout. Failure
        // comes only from the enrollment check.
        return Result.success()
    }
}
