/*
 * Puts store apps onto the device: install() checks the network, kiosk approval and the store's
 * app entry, then passes native apps to installNative and public apps to installPublic. A native
 * install uses a local APK when one is already present. Otherwise it starts a download, and
 * InstallCallback later installs the file or reports the error, so a true result means the install
 * was started, not finished. A public install opens the first URL that some activity can handle.
 * getLatestVersion picks which version this user may see, and refreshStore restarts store loading
 * through the shared StoreApplicationManager.
 */
package app.policy

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.events.AppEvent
import app.packages.Toaster
import app.files.AppDirectories as Directories
import app.policy.install.ApkInstaller
import app.install.InstallNotifier as Installer
import app.action3.KioskActivityHost as KioskManager
import app.action3.AppIdentifier as KioskPackageFilter
import logging.Logger2 as Log2
import app.codec.RelutionRequestFactory as RequestFactory
import app.auth.CredentialsProvider as PermissionHolder
import app.auth.SecurityStorage as SessionHolder
import app.res.ResourceIds
import com.misalia.io.InvalidHashCodeException
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.entities.StoreData
import com.misalia.relution.model.entities.app.AppModel
import com.misalia.relution.model.entities.app.AppVersionModel
import com.misalia.threading.BackgroundTask
import com.misalia.threading.TaskResult
import util.IntentUtils
import java.io.File
import java.io.FileNotFoundException

open class AppInstaller(
    private val context: Context,
    private val kiosk: KioskManager,
    private val storeApplicationManager: StoreApplicationManager,
    private val permissionHolder: PermissionHolder,
    private val downloadManager: AppDownloadManager,
    private val directories: Directories,
    private val networkManager: NetworkManager,
    private val relutionDevicePolicyManager: DevicePolicyHelper,
    private val requestFactory: RequestFactory,
    private val sessionHolder: SessionHolder,
) : AppInstallService {
    /**
     * Returns false without touching the store when no server base URL is configured or the
     * session is not logged in; true only means that loading was restarted.
     */
    override fun refreshStore(): Boolean {
        if (TextUtils.isEmpty(requestFactory.getBaseUrl())) {
            return false
        } else if (!sessionHolder.loadCredentials().isLoggedIn()) {
            return false
        }

        val storeData: StoreData = storeApplicationManager.storeDataOrNew
        storeData.invalidate()
        storeApplicationManager.start()
        return true
    }

    /**
     * Runs when install() finds no store entry for the version's app UUID: store loading is
     * started again and the user gets the app-not-found message.
     */
    private fun reloadStore() {
        storeApplicationManager.start()
        Toaster.showLongFormatted(ResourceIds.appNotFound)
    }

    private fun installNative(version: AppVersionModel, installation: Int): Boolean {
        var result = false

        // Only installation states 1 and 3 lead to an installation
        if (installation != 1 && installation != 3) {
            return false
        }

        // Unless the app is enterprise-ready, a missing permission to request package installs
        // opens this package's unknown-sources settings screen and returns false, so the user has
        // to retry after granting it.
        if (!context.packageManager.canRequestPackageInstalls() && !MdmApplication.isEnterpriseReady()) {
            val intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
            val packageUri = String.format("package:%s", context.packageName)
            intent.setData(Uri.parse(packageUri))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return false
        }

        // Enterprise-ready apps also skip this device policy check.
        if (!relutionDevicePolicyManager.canInstallPackages() && !MdmApplication.isEnterpriseReady()) {
            Toaster.showLongFormatted(ResourceIds.installNotPermitted)
            return false
        }

        val file: File
        try {
            // An IllegalArgumentException from the directory lookup becomes the invalid-APK
            // message through errorMessageId.
            file = directories.getApkFile(version)!!
        } catch (e: IllegalArgumentException) {
            showError(version, e)
            return false
        }

        // An existing file is installed at once. Otherwise the download path is used, and its true
        // result only means the download was queued.
        if (file.exists()) {
            val installer = createInstaller(context, version)
            installer.install(file)
            result = true
        } else {
            result = downloadAndInstall(version, createInstaller(context, version))
        }

        return result
    }

    private fun installPublic(
        app: AppModel,
        version: AppVersionModel,
        installation: Int
    ): Boolean {
        // Only installation states 1 and 3 lead to an installation
        if (installation != 1 && installation != 3) {
            return false
        }

        // Sources are tried in order: the server link, then the market: scheme, then the Play
        // Store web page. The first URL an activity accepts wins, an empty server URL is skipped,
        // and the unavailable message appears only when all three fail.
        val link = version.getLink()
        val url: String = requestFactory.buildUrl(link)
        if (!TextUtils.isEmpty(url) && openUri(context, url)) {
            return true
        }

        val appPackage: String = app.getPackageName()
        val marketUrl: String = "market://details?id=" + appPackage
        if (openUri(context, marketUrl)) {
            return true
        }

        val webUrl: String = "http://play.google.com/store/apps/details?id=" + appPackage
        if (openUri(context, webUrl)) {
            return true
        }

        Toaster.showLongFormatted(ResourceIds.publicAppUnavailable, version.getName().toString())
        return false
    }

    override fun install(version: AppVersionModel): Boolean {
        var result = false

        // Each check returns false when it fails, in this order: no network, kiosk refusal, then
        // an app UUID missing from the loaded store (which also reloads the store). An app type
        // other than NATIVE or PUBLIC also leaves the result false.
        if (!networkManager.isOnline()) {
            Toaster.showLongFormatted(ResourceIds.noNetworkConnection)
        } else {
            // The kiosk host decides from the version's package name whether the install may go
            // ahead.
            val appIdentifier = KioskPackageFilter(version.getPackageName())
            val isAllowed = kiosk.handleEvent(appIdentifier)
            if (!isAllowed) {
                Log2.warn("Refusing to install application in Kiosk mode")
                Toaster.showLongFormatted(ResourceIds.kioskInstallRefused)
            } else {
                val app: AppModel? = storeApplicationManager.getAppByUuid(version.appUuid)
                if (app == null) {
                    reloadStore()
                } else {
                    val installation = version.getInstallationState()
                    when (app.getType()) {
                        "NATIVE" -> result = installNative(version, installation)
                        "PUBLIC" -> result = installPublic(app, version, installation)
                    }
                }
            }
        }

        return result
    }

    override fun getLatestVersion(app: AppModel): AppVersionModel? {
        var version: AppVersionModel? = null

        // A RELEASE version is returned without any permission check. Only when there is none are
        // REVIEW and then DEVELOPMENT offered, each only if the credentials allow it, so a user
        // who may develop but not review still gets DEVELOPMENT when REVIEW exists. Null means no
        // version is visible to this user.
        if (app.hasVersion("RELEASE")) {
            version = app.getVersion("RELEASE")
        } else {
            val permissions = permissionHolder.getCredentials()
            if (app.hasVersion("REVIEW")) {
                val allowedReview = permissions.canReview(app)
                if (allowedReview) {
                    version = app.getVersion("REVIEW")
                }
            }
            if (version == null && app.hasVersion("DEVELOPMENT")) {
                val allowedDev = permissions.canDevelop(app)
                if (allowedDev) {
                    version = app.getVersion("DEVELOPMENT")
                }
            }
        }

        return version
    }

    companion object {
        private fun openUri(context: Context, url: String): Boolean {
            var result = false

            try {
                val action = Intent("android.intent.action.VIEW")
                // NEW_TASK is needed because the activity is started from a Context that may not
                // be an Activity.
                action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action.setData(Uri.parse(url))
                // True only when an activity can handle the intent and starting it did not throw;
                // an ActivityNotFoundException is logged and yields false.
                if (IntentUtils.canHandle(context, action)) {
                    context.startActivity(action)
                    result = true
                }
            } catch (e: ActivityNotFoundException) {
                Log2.error(e, "Unable to start activity: %s", url)
            }

            return result
        }

        private fun showError(version: AppVersionModel, e: Throwable) {
            Toaster.showLongFormatted(
                errorMessageId(e),
                version.getName()
            )
        }

        private fun errorMessageId(e: Throwable): Int {
            // IllegalArgumentException and FileNotFoundException mean a bad file, and
            // InvalidHashCodeException means a hash mismatch. Any other error falls back to the
            // generic download-failed message.
            return if (e is IllegalArgumentException || e is FileNotFoundException) {
                ResourceIds.apkFileInvalid
            } else if (e is InvalidHashCodeException) {
                ResourceIds.apkHashInvalid
            } else {
                ResourceIds.apkDownloadFailed
            }
        }
    }

    private fun downloadAndInstall(version: AppVersionModel, installer: Installer): Boolean {
        val callback: BackgroundTask.TaskListener<File> = InstallCallback(version, installer)
        try {
            downloadManager.downloadAppVersion(version, callback)
            return true
        } catch (e: Exception) {
            // If starting the download throws at once, the error goes through the same callback
            // with no task. The user then sees the same message and the same uninstalled event is
            // posted as for a failed background download.
            callback.onFailure(null, TaskResult.failed(e))
            return false
        }
    }

    /**
     * Open so that a subclass can supply a different installer; both the local-file path and the
     * download path create their installer here.
     */
    open fun createInstaller(context: Context, version: AppVersionModel): Installer {
        return ApkInstaller(context, version)
    }

    private class InstallCallback(
        private val mVersion: AppVersionModel,
        private val mInstaller: Installer
    ) : BackgroundTask.TaskListener<File> {
        override fun onSuccess(task: BackgroundTask?, value: File?) {
            onFileDownloaded(task, value)
        }

        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            // Any file carried in the failed result is deleted before the error is reported.
            if (result != null && result.getValue() as File? != null) {
                org.apache.commons.io.FileUtils.deleteQuietly(result.getValue() as File?)
            }

            if (result != null) {
                showError(mVersion, result.getError())
                Log2.logError(result.getError())
            }

            // The uninstalled event is posted even when result is null.
            AppEvent.postAppUninstalled(mVersion)
        }

        fun onFileDownloaded(task: BackgroundTask?, file: File?) {
            // The updated event is posted before the installer runs on the downloaded file.
            AppEvent.postAppUpdated(mVersion)
            mInstaller.execute2(file)
        }
    }
}
