/*
 * Installs a downloaded package archive: after reading the archive's details it either runs a
 * silent install task or starts the system install activity. Silent installs report back through
 * the task listener methods. On success these delete the file and show a success notification; on
 * failure they show a failure notification or a toast. Subclasses hook into installSilently,
 * onInstallDone and onFailure.
 */
package app.install;

import app.compliance.InstallApplicationTask;
import app.executors.TaskExecutors;
import logging.Logger2;
import app.packages.PackageUtils;
import app.packages.Toaster;
import app.policy.AppInstallService;
import app.res.ResourceIds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.misalia.relution.MdmApplication;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.File;

public class NativeInstallTask extends InstallNotifier implements BackgroundTask.TaskListener {
    protected final Context context;

    public NativeInstallTask(Context context) {
        this.context = context;
    }

    @Override
    protected String readLabel(File file) {
        return PackageUtils.getArchiveLabel(file);
    }

    @Override
    protected Drawable readIcon(File file) {
        return PackageUtils.getArchiveIcon(file);
    }

    @Override
    protected String readPackageName(File file) {
        // Returns null for a file that is not a readable package archive.
        PackageInfo info = PackageUtils.getArchivePackageInfo(file);
        if (info == null) {
            return null;
        }
        return info.packageName;
    }

    @Override
    public void install(File file) {
        // Update cached info
        loadPackageInfo(file);

        // Abort if the file is not a readable package archive
        PackageInfo info = PackageUtils.getArchivePackageInfo(file);
        // An unreadable archive is deleted and reported by a toast; no notification is shown.
        if (info == null) {
            Toaster.showLongFormatted(ResourceIds.invalidPackageArchive);
            org.apache.commons.io.FileUtils.deleteQuietly(file);
            return;
        }

        // When the enterprise-ready check fails, the user confirms the install in the system
        // activity, and no listener callback follows from this class.
        if (MdmApplication.isEnterpriseReady()) {
            installSilently(file);
        } else {
            try {
                Intent intent = AppInstallService.createInstallIntent(file);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.error(e, "Unable to install native app");
            }
        }
    }

    protected void installSilently(File file) {
        // The progress notification goes up before the task is queued, and this object is passed
        // as the task's listener.
        showProgressNotification();
        InstallApplicationTask task = new InstallApplicationTask(file, this);
        TaskExecutors.getDefault().execute(task);
    }

    public void onInstallDone(BackgroundTask task, File file) {
        // Remove downloaded file
        org.apache.commons.io.FileUtils.deleteQuietly(file);

        showSuccessNotification();
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
        // The failure result may carry the file. With it, the notification carries an install
        // intent for that file; without it, only a toast appears.
        File file = (File) result.getValue();
        if (file != null) {
            showFailureNotification(file);
        } else {
           Toaster.showLongFormatted(ResourceIds.invalidPackageArchive);
        }
    }

    @Override
    public void onSuccess(BackgroundTask task, Object value) {
        // A successful task's value must be the installed File; any other value fails the cast.
        onInstallDone(task, (File) value);
    }
}
