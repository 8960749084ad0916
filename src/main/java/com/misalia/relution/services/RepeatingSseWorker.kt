/*
 * A WorkManager coroutine worker that opens the SSE connection for an enrolled device, keeps the
 * run alive for a bounded time, then asks SseScheduler to ensure the SSE worker. If the device is
 * not enrolled, it cancels the unique work named SseWorker.TAG and fails without calling
 * ensureSseWorker. Otherwise it connects unless already connected, holds the run open with a
 * 10-second delay loop until the 9-minute timeout, and logs the elapsed time from Stopwatch.
 */
package com.misalia.relution.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.SecurityStorage
import app.sse.SseHandler
import app.sse.SseScheduler
import app.timing.Stopwatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger2 as Logger
import androidx.work.WorkManager

/**
 * A repeating SSE worker starts the [SseHandler] connection to the server if it is not
 * connected yet.
 */
class RepeatingSseWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val sseHandlerService: SseHandler,
    private val sessionHolder: SecurityStorage,
    private val sseWorkManager: SseScheduler
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Logger.i("SSEWorker doing work")
        if (!sessionHolder.loadCredentials().isEnrolled()) {
            Logger.i("This device is not enrolled")

            // A failure to cancel is only logged, so the worker still returns failure.
            try {
                WorkManager.getInstance(context).cancelUniqueWork(SseWorker.TAG)
            } catch (e: Exception) {
                Logger.e(e)
            }
            return Result.failure()
        }

        val stopwatch = Stopwatch()
        stopwatch.start()

        Logger.i("RepeatingSseWorker started")

        // start the SSE connection and keep the work running for at most 9 minutes
        withTimeoutOrNull(TimeUnit.MINUTES.toMillis(9)) {
            if(sseHandlerService.isConnected())
                return@withTimeoutOrNull true

            Logger.i("RepeatingSseWorker started and tries to start SSE connection to server")
            sseHandlerService.connect()

            // keep this coroutine running until the timeout
            while (true)
                delay(10000)
        }
        Logger.i("RepeatingSseWorker finished in " + stopwatch.elapsedSeconds + " seconds.")

        // This is reached after either an early return or a timeout, so every enrolled run ends by
        // ensuring the SSE worker before reporting success.
        sseWorkManager.ensureSseWorker()

        return Result.success()
    }
}
