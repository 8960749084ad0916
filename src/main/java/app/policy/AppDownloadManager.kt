/*
 * Starts file downloads for uploaded resources, app versions, required apps and arbitrary sources,
 * each wrapped in a listener that mirrors progress in a status-bar notification. Every public
 * method builds a DownloadSource and hands it to enqueueDownload, which either completes at once
 * from a matching cached file or shows the start notification and queues a DownloadTask on the
 * scheduler. The app-version and required-app paths first mark the matching managed app to be
 * uninstalled on withdraw, unless it is protected. The notification listener owns the
 * notification, cancels it on success, turns it into an error on failure, and always forwards the
 * outcome to the caller's listener.
 */
package app.policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.action3.NetworkStatsReporter
import app.action3.ResourceCache.Cacheable
import app.codec.DownloadTask
import app.codec.DownloadTask.DownloadListener as Listener
import app.codec.RelutionRequestFactory
import app.dao.ManagedAppDao
import app.events.AppEvent
import app.files.AppDirectories
import app.request.AppVersionSource
import app.request.DownloadSource
import app.request.RequiredAppSource
import app.request.UploadSource
import app.res.IdRes
import app.res.ResourceIds
import com.misalia.io.InvalidHashCodeException
import com.misalia.net.DownloadProgress
import com.misalia.net.NetworkError2
import com.misalia.relution.model.entities.app.AppVersionModel
import com.misalia.relution.model.entities.mdm.ManagedApp
import com.misalia.relution.model.entities.mdm.RequiredApp
import com.misalia.relution.ui.activities.ActionsActivity
import com.misalia.relution.util.Notifications
import com.misalia.threading.BackgroundTask
import com.misalia.threading.BackgroundTask.TaskListener
import com.misalia.threading.TaskResult
import com.misalia.threading.TaskScheduler
import storage.ByteFormatter
import java.io.File
import java.io.FileNotFoundException

class AppDownloadManager(
    private val context: Context,
    private val managedAppDao: ManagedAppDao,
    private val networkStats: NetworkStatsReporter,
    private val runnableQueue: TaskScheduler,
    private val directories: AppDirectories,
    private val requestFactory: RelutionRequestFactory
) {
    /**
     * Returns a task in both cases, so callers get the same type whether or not a download runs.
     * The cache is used only when the source reports a positive length equal to the file's size.
     * For example, a 1024-byte source with a 1024-byte file completes synchronously on the
     * caller's thread, shows no notification and never enqueues the task. A length of zero or less
     * always downloads.
     */
    private fun enqueueDownload(
        source: DownloadSource,
        listener: NotificationDownloadListener
    ): DownloadTask {
        val t =
            DownloadTask(networkStats, source, listener, requestFactory)

        val cache = source.getFile()
        val contentLength = source.getLength()

        // Check if file was already cached.
        if (contentLength > 0 && cache.exists() && cache.length() == contentLength) {
            // Resolve immediately for cached file.
            listener.onDownloadComplete(t, cache)
            return t
        }

        // Shown before enqueueing so the notification already exists when progress arrives, since
        // onProgress does nothing while it is null.
        listener.showStartNotification()
        runnableQueue.enqueue(t)

        return t
    }

    fun downloadFile(
        cacheable: Cacheable,
        file: File,
        listener: TaskListener<in File>
    ): DownloadTask {
        val source: DownloadSource =
            UploadSource(cacheable, file, requestFactory)
        return enqueueDownload(source, NotificationDownloadListener(context, source, listener))
    }

    fun downloadAppVersion(
        version: AppVersionModel,
        listener: TaskListener<in File>
    ): DownloadTask {
        val source: DownloadSource =
            AppVersionSource(directories, version, requestFactory)

        // Mark the app to be uninstalled on withdraw.
        if (!ManagedApp.isProtectedApp(version)) {
            // The flag is saved before the download starts, so it stays set even if the download
            // later fails or is served from cache.
            val app = managedAppDao.findByVersion(version)
            app.uninstallOnWithdraw = true
            managedAppDao.insertApp(app)
        }

        return enqueueDownload(
            source,
            VersionNotificationListener(context, version, source, listener)
        )
    }

    fun downloadRequiredApp(requiredApp: RequiredApp, listener: TaskListener<in File>): DownloadTask {
        val uri = requestFactory.resolveUri(requiredApp)
        val source: DownloadSource =
            RequiredAppSource(directories, requiredApp, uri)

        // Mark the app to be uninstalled on withdraw.
        val packageName = requiredApp.packageName
        if (!ManagedApp.isProtectedApp(packageName)) {
            // packageName must be non-null here; the !! throws otherwise. Unlike the version path,
            // a record is created when none exists.
            val app = managedAppDao.findOrCreateApp(packageName!!)
            app.uninstallOnWithdraw = true
            managedAppDao.insertApp(app)
        }

        return enqueueDownload(source, NotificationDownloadListener(context, source, listener))
    }

    fun download(request: DownloadSource, listener: TaskListener<in File>): DownloadTask {
        return enqueueDownload(request, NotificationDownloadListener(context, request, listener))
    }

    /**
     * The notification is created only when the source has a non-empty name. Without one, progress
     * updates are skipped and success or failure are just forwarded.
     */
    private open class NotificationDownloadListener(
        private val context: Context,
        request: DownloadSource,
        private val listener: TaskListener<in File>
    ) : Listener {
        private val sourceUri: Uri = request.getUri()
        private val title: String? = request.getName()

        private var notifications: Notifications? = null

        /**
         * Maps the failure cause to a message; any error other than a missing file or a bad hash
         * gets the generic download-failed text.
         */
        private fun getErrorMessageId(result: TaskResult): Int {
            if (result.getError() is FileNotFoundException) {
                return ResourceIds.messageFileNotFound
            }

            if (result.getError() is InvalidHashCodeException) {
                return ResourceIds.messageInvalidHash
            }

            return ResourceIds.messageDownloadFailed
        }

        open fun showStartNotification() {
            // Check if notifications should be shown.
            if (!TextUtils.isEmpty(title)) {
                // Show initial notification.
                notifications = Notifications.create(title, ResourceIds.notificationStartText)
                    .setTicker(ResourceIds.notificationTickerText, title)
                    .setChannelId("Relution-notification-channel-store")
                    .setOngoing(true)
                notifications?.show(sourceUri.toString(), IdRes.notificationId)
            }
        }

        /**
         * Reached both from onSuccess and directly from enqueueDownload on a cache hit, where no
         * notification was ever shown.
         */
        fun onDownloadComplete(task: BackgroundTask?, file: File?) {
            // Cancel notification.
            if (notifications != null) {
                notifications?.cancel()
            }

            listener.onSuccess(task, file)
        }

        /**
         * The notification is rewritten only if one was shown and a result is present. It then
         * becomes dismissable, auto-cancels, and opens ActionsActivity when tapped. The caller is
         * notified in every case.
         */
        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            if (notifications != null) {
                // Launch application from status bar.
                val launchIntent = Intent(Intent.ACTION_MAIN)
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                launchIntent.setClassName("com.misalia.relution.heinekingmedia", ActionsActivity::class.java.name)

                if (result != null) {
                    // Show error notification.
                    val errorRes = getErrorMessageId(result)
                    notifications
                        ?.setContentText(errorRes, title)
                        ?.setTicker(ResourceIds.notificationFailedTicker, title)
                        ?.setContentIntent(launchIntent)
                        ?.setProgress(0, 0, false)
                        ?.setAutoCancel(true)
                        ?.setOngoing(false)
                        ?.update()
                }
            }

            listener.onFailure(task, result)
        }

        override fun onSuccess(task: BackgroundTask?, data: Any?) {
            onDownloadComplete(task, data as File?)
        }


        /**
         * Converts the task's progress into the NetworkError2 form that onProgress and the
         * subclass override consume, with no error attached.
         */
        override fun onDownloadProgress(task: DownloadTask, progress: DownloadProgress) =
            onProgress(task, NetworkError2(progress.file, progress.fileSize, progress.bytesRead, null))

        open fun onProgress(download: DownloadTask, progress: NetworkError2) {
            if (notifications == null) {
                return
            }

            // A percent of -1 means the total size is unknown. For example, 50 percent with 2 MiB
            // read shows both values and a 100-step bar at 50, while an unknown size shows only
            // the byte count with an indeterminate bar.
            if (progress.percent != -1) {
                // Display percentage if data size is known.
                val received = ByteFormatter.IEC.format2(progress.transferred)
                notifications?.setContentText(
                    context.getString(
                        ResourceIds.notificationProgressText,
                        progress.percent, received
                    )
                )
                notifications?.setProgress(100, progress.percent, false)
            } else {
                // Use indeterminate if data size is unknown.
                val received = ByteFormatter.IEC.format2(progress.transferred)
                notifications?.setContentText(
                    context.getString(
                        ResourceIds.notificationUnknownProgressText, received
                    )
                )
                notifications?.setProgress(0, 0, true)
            }

            // Update notification with current progress status.
            notifications?.update()
        }
    }

    /**
     * Adds an app event for the version at start, with no progress, and on every progress step,
     * before the base notification handling runs. A cache hit skips both, so no event is posted
     * then.
     */
    private class VersionNotificationListener(
        context: Context, private val version: AppVersionModel,
        request: DownloadSource,
        listener: TaskListener<in File>
    ) : NotificationDownloadListener(context, request, listener) {
        override fun showStartNotification() {
            // Notify about updated managed app version.
            AppEvent.postAppFailed(version, null)
            super.showStartNotification()
        }

        override fun onProgress(download: DownloadTask, progress: NetworkError2) {
            // Notify about updated managed app version.
            AppEvent.postAppFailed(version, progress)
            super.onProgress(download, progress)
        }
    }
}
