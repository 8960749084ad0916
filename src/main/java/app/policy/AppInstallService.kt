/*
 * Defines an app-store install contract and static helpers that build the Android intents for
 * installing an APK file, uninstalling a package and opening the managed apps screen.
 * createInstallIntent turns a local file into a content URI through getFileUri and lets the
 * receiving installer read it. All three intent builders add FLAG_ACTIVITY_NEW_TASK, so they can
 * be started from the application context instead of an activity.
 */
package app.policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.entities.app.AppModel
import com.misalia.relution.model.entities.app.AppVersionModel
import com.misalia.relution.ui.activities.ManagedAppsActivity
import java.io.File
import java.util.Locale

interface AppInstallService {
    fun refreshStore(): Boolean
    fun install(version: AppVersionModel): Boolean

    fun getLatestVersion(app: AppModel): AppVersionModel?

    // Installation state 3: installed with a lower version code than this store version.
    fun isNewerVersion(version: AppVersionModel): Boolean = version.installationState == 3

    companion object {
        @JvmStatic
        fun createInstallIntent(file: File): Intent {
            val uri = getFileUri(file)
            val intent = Intent(Intent.ACTION_VIEW)

            // The APK archive MIME type lets the system route this view intent to the package
            // installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // Without this grant the installer could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        @JvmStatic
        fun createUninstallIntent(packageName: String): Intent {
            // The "package" scheme URI names the app that the system should offer to delete.
            val intent = Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null))
            // Assigning flags replaces any existing flags instead of adding to them.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * Opens the managed apps screen, where the installing package is listed.
         */
        @JvmStatic
        fun createContentIntent(packageName: String): Intent {
            val intent = Intent(MdmApplication.getInstance(), ManagedAppsActivity::class.java)
            intent.putExtra(Intent.EXTRA_PACKAGE_NAME, packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        private fun getFileUri(file: File): Uri {
            val context: Context = MdmApplication.getInstance()
            // The authority is "<this app's package>.fileprovider", and a FileProvider with that
            // authority must be declared. getUriForFile throws IllegalArgumentException if the
            // file is outside its configured paths.
            val authority = String.format(Locale.ENGLISH, "%s.fileprovider", context.packageName)
            return FileProvider.getUriForFile(context, authority, file)
        }
    }
}
