/*
 * Presents an alert action to the user and keeps it up until it is dismissed. showAlert first
 * enqueues a tagged background worker that carries the alert duration and stores the arguments. It
 * then tries three ways of showing the alert: an ongoing notification, the message activity, and a
 * toast that appears only when notifications cannot be posted. The notification and the work share
 * the tag "alert-worker-tag", so dismissAlert can cancel both by that tag before it clears the
 * stored arguments and resumes the stored actions. buildPendingIntent returns an intent only
 * between showAlert and dismissAlert, because it reads those stored arguments.
 */
package app.sse

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.events.AppEvent
import app.packages.Clock
import app.packages.hasPermission
import app.policy.ActionHandler
import app.policy.CoroutineScopes
import app.res.ColorRes
import app.res.DrawableRes
import app.res.IdRes
import app.res.ResourceIds
import com.misalia.relution.model.actions.AlertAction
import com.misalia.relution.model.entities.LifecycleMonitor
import com.misalia.relution.receiver.ComplianceCheckBroadcastReceiver
import com.misalia.relution.services.AlertWorker
import com.misalia.relution.ui.activities.MessageActivity
import com.misalia.relution.util.Notifications
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class AlertService(
    private val context: Context,
    private val coroutineManager: CoroutineScopes,
    private val lifecycleMonitor: LifecycleMonitor,
    private val actionManager: ActionHandler,
    private val clock: Clock
) : CoroutineScope {
    /**
     * Arguments of the alert that is currently active. showAlert sets them, dismissAlert clears
     * them and buildPendingIntent reads them, so null means no alert is active.
     */
    private var pendingArguments: AlertAction.Arguments? = null

    private val coroutineScope = coroutineManager.ioScope

    /**
     * Resolved on first use, so creating the service does not touch WorkManager.
     */
    private val workManager by lazy { WorkManager.getInstance(context) }

    /**
     * Coroutines launched on this service run in the IO scope supplied by the scope manager.
     */
    override val coroutineContext: CoroutineContext get() = coroutineScope.coroutineContext

    private fun buildMessageIntent(arguments: AlertAction.Arguments) = Intent(this.context, MessageActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        putExtra("com.misalia.relution.constants.EXTRA_FLAGS", 1)
        putExtra("com.misalia.relution.constants.EXTRA_TITLE", arguments.getTitle(context))
        putExtra("com.misalia.relution.constants.EXTRA_MESSAGE", arguments.getMessage(context))
        // A negative duration leaves the extra out entirely. For example, -1 omits it, while 0 is
        // still passed on.
        if (arguments.duration >= 0) {
            putExtra("com.misalia.relution.constants.EXTRA_DURATION", arguments.duration)
        }
    }

    /**
     * Used as the notification's delete intent, so removing the notification sends the cancel
     * action to the receiver.
     */
    private fun buildCancelIntent() = Intent(this.context, ComplianceCheckBroadcastReceiver::class.java).apply {
        this.action = "com.misalia.relution.services.AlertService.CANCEL_ALERT"
    }

    /**
     * On Android 13 and later, posting needs the POST_NOTIFICATIONS runtime permission; on older
     * versions it is always allowed. For example, API 33 without the permission gives false, and
     * API 31 gives true.
     */
    private fun canPostNotifications(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (this.context.hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                return true
            }
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Returns true only when all three conditions hold: API 29 or higher, the app is not in the
     * foreground, and it may not draw overlays. In that case the activity start is skipped.
     */
    private fun isOverlayBlocked(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!this.lifecycleMonitor.isInForeground) {
                if (!Settings.canDrawOverlays(this.context)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Null when no alert is pending.
     */
    fun buildPendingIntent(): Intent? {
        val arguments = pendingArguments ?: return null
        return buildMessageIntent(arguments)
    }

    /**
     * Cancel the alert's notification and pending work, and clear the alert state
     *
     */
    fun dismissAlert() {
        // Uses the same tag and id that the notification is posted under in showNotification.
        Notifications.cancel("alert-worker-tag", IdRes.alertNotification)

        this.workManager
            .cancelAllWorkByTag("alert-worker-tag")

        AppEvent.postDisconnected()

        // The arguments are cleared before stored actions are processed, so buildPendingIntent
        // already returns null while those actions run.
        this.pendingArguments = null

        this.actionManager.processStoredActions()
    }

    // region: Show the MessageActivity in various different ways

    private fun startMessageActivity(arguments: AlertAction.Arguments) {
        // Returns without starting anything; the notification, if it was posted, stays as the way
        // to open the message.
        if (this.isOverlayBlocked()) {
            return
        }

        val intent = this.buildMessageIntent(arguments)

        this.context.startActivity(intent)
    }

    private fun showNotification(arguments: AlertAction.Arguments) {
        if (!this.canPostNotifications()) {
            return
        }

        this
            .buildNotification(arguments)
            .also {
                it.build().apply {
                    flags = flags or Notification.FLAG_NO_CLEAR
                }
            }
            .show("alert-worker-tag", IdRes.alertNotification)
    }

    private fun showToast() {
        // A fallback: the toast appears only when the notification path was refused, for example
        // on API 33 without the permission.
        if (this.canPostNotifications()) {
            return
        }

        Toast.makeText(this.context, ResourceIds.alertToastMessage, Toast.LENGTH_LONG).show()
    }

    // endregion

    // region: Schedule a worker to handle the alert's duration

    private fun enqueueAlertWorker(arguments: AlertAction.Arguments) {
        val data = workDataOf(
            "com.misalia.relution.services.AlertWorker.alert_duration" to arguments.duration
        )

        // Asks for expedited execution and falls back to ordinary work when the expedited quota is
        // used up. The tag lets dismissAlert cancel the work.
        val workRequest = OneTimeWorkRequest.Builder(AlertWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setConstraints(NETWORK_CONSTRAINTS)
            .addTag("alert-worker-tag")
            .setInputData(data)
            .build()

        // Each call enqueues a new request, so workers from earlier alerts stay queued until
        // dismissAlert cancels everything with the tag.
        this.workManager.enqueue(workRequest)
    }

    // endregion

    fun buildNotification(arguments: AlertAction.Arguments) = Notifications
        .create(
            DrawableRes.notificationIcon,
            arguments.getTitle(context),
            arguments.getMessage(context)
        )
        .apply {
            setPriority(NotificationCompat.PRIORITY_MAX)
            setChannelId("Relution-notification-channel-mdm")
            setColor(ColorRes.notificationColor)
            // Not auto-cancelled and marked ongoing, so tapping it opens the message without
            // removing the alert.
            setAutoCancel(false)
            setOngoing(true)
            setContentIntent(buildMessageIntent(arguments))
            setDeleteIntent(buildCancelIntent())
        }

    fun showAlert(arguments: AlertAction.Arguments) {
        // The worker is enqueued and the arguments are stored before any display attempt, so they
        // exist even if every display path is skipped.
        this.enqueueAlertWorker(arguments)

        this.pendingArguments = arguments

        this.showNotification(arguments)

        this.startMessageActivity(arguments)

        this.showToast()
    }

    companion object {
        /**
         * With no network requirement, the alert worker can run while the device is offline.
         */
        private val NETWORK_CONSTRAINTS = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()
    }
}
