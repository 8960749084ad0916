/*
 * An Android service that holds the SseHandler connection in the foreground. Each start command
 * shows an ongoing notification that opens DashboardActivity, promotes the service to the
 * foreground, and calls connect. Destroying the service cancels the event source. Binding is
 * refused, and START_STICKY asks the system to recreate the service after it is killed.
 * sseHandlerService is a lateinit field, so it must be injected before onStartCommand or onDestroy
 * runs, or the access throws.
 */
package com.misalia.relution.services

import android.app.Notification
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.res.IdRes
import app.res.ResourceIds
import app.sse.SseHandler
import com.misalia.relution.ui.activities.DashboardActivity
import com.misalia.relution.util.Notifications
import javax.inject.Inject
import logging.Logger2 as Logger
import base.BaseService

class SseForegroundService : BaseService() {

    @Inject
    lateinit var sseHandlerService: SseHandler

    private fun showForegroundNotification() {
        Logger.d("Staring foreground service for SSE handler")
        // SINGLE_TOP together with CLEAR_TOP reuses a dashboard already on the task and removes
        // the activities above it, instead of stacking a new copy.
        val notificationIntent = Intent(this, DashboardActivity::class.java)
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val builder = Notifications.create(
            this.getString(ResourceIds.sseTitle),
            getString(ResourceIds.sseText)
        ).apply {
            setChannelId("Relution-notification-channel-mdm-low")
            setContentIntent(notificationIntent)
            setOngoing(true)
        }

        val notification = builder.build()
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action while the
        // service is running.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        // From API 34 on, startForeground needs a foreground service type. The special-use type
        // given here must also be declared for this service in the manifest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                IdRes.sseNotificationId,
                notification,
            )
        } else {
            startForeground(
                IdRes.sseNotificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        Logger.d("Binding SSE handler service")
        return null
    }

    override fun onCreate() {
        Logger.d("Create SSE handler service")
        super.onCreate()
    }

    override fun onDestroy() {
        // The event source is cancelled before super.onDestroy so the connection does not outlive
        // the service.
        sseHandlerService.cancelEventSource()
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        Logger.d("SSE handler service started")
        super.onStartCommand(intent, flags, startId)
        // The notification and startForeground come before connect. This way the service is in the
        // foreground as soon as possible after each start.
        showForegroundNotification()
        sseHandlerService.connect()
        return START_STICKY
    }
}
