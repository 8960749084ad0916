/*
 * Plays the alert sound for a duration taken from the worker's input data, 1000 ms by default.
 * Before playing, it tries to run as a foreground worker with a notification that cannot be
 * cleared. Playback runs as a child coroutine: a connected event is posted at the start, and on
 * completion the player is stopped and a disconnected event is posted.
 */
package com.misalia.relution.services

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.misalia.relution.model.actions.AlertAction
import com.misalia.relution.util.Notifications
import app.events.AppEvent
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import app.packages.AudioPlayer
import app.res.IdRes
import app.res.ResourceIds
import res.SoundRes
import timber.log.Timber
import app.sse.AlertService

class AlertWorker(
    private val context: Context,
    private val workerParams: WorkerParameters,
    private val alertService: AlertService,
    private val audioPlayer: AudioPlayer,
): CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Timber.d("Alert worker working\u2026")

        // If promotion to the foreground fails, the alert still plays as a normal background
        // worker.
        try {
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            // continue without running in the foreground
        }

        return coroutineScope {
            // Prepare job
            val job = async { playAlert() }
            // The handler runs on success, failure or cancellation, so the sound stops even when
            // the worker is cancelled during the delay.
            job.invokeOnCompletion {
                audioPlayer.stop()
                AppEvent.postDisconnected()
            }
            job.await() // Await completion
        }
    }

    private suspend fun playAlert(): Result {
        AppEvent.postConnected()

        audioPlayer.play(SoundRes.ALERT, true, 1f)

        // keep playing for the requested duration
        val duration = workerParams.inputData.getLong("com.misalia.relution.services.AlertWorker.alert_duration", 1000L)
        // The delay is what keeps the sound playing, and cancelling the worker ends it early.
        delay(duration)

        return Result.success()
    }

    /**
     * Starts from the alert service's notification built with default arguments, then replaces the
     * ticker, title and text and turns off auto-cancel.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notificationBuilder: Notifications = alertService.buildNotification(
            AlertAction.Arguments()
        )

        notificationBuilder.setTicker(ResourceIds.ALERT_TITLE)
        notificationBuilder.setContentTitle(ResourceIds.ALERT_TITLE)
        notificationBuilder.setContentText(ResourceIds.ALERT_TEXT)
        notificationBuilder.setAutoCancel(false)
        val notification = notificationBuilder.build()
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

        // From Android Q onward, the foreground info declares media playback as its service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ForegroundInfo(
                IdRes.ALERT_NOTIFICATION,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        }
        return ForegroundInfo(
            IdRes.ALERT_NOTIFICATION,
            notification
        )
    }

    companion object {

    }
}
