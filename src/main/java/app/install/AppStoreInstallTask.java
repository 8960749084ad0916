/*
 * Installs an app-store release through ApkInstallTask instead of the silent-or-intent path of its
 * parent. install reads the archive's details and rejects unreadable archives. It then posts the
 * app event, shows a short toast and runs the task on the default executor with this object as its
 * listener. Success and progress are reported as toasts rather than system notifications.
 */
package app.install;

import app.compliance.ApkInstallTask;
import app.events.AppEvent;
import app.executors.TaskExecutors;
import app.packages.PackageUtils;
import app.packages.Toaster;
import app.res.ResourceIds;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.File;

public class AppStoreInstallTask extends StoreInstallTask {
    private final org.greenrobot.eventbus.EventBus callback;

    public AppStoreInstallTask(Context context, AppVersionModel appVersion, org.greenrobot.eventbus.EventBus callback) {
        super(context, appVersion);
        this.callback = callback;
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
        // Overrides the store failure path without calling super, so a failure only shows a toast:
        // no app event is posted and no failure notification is shown.
        notifyFailure();
    }

    private void notifyFailure() {
        Toaster.showLongFormatted(ResourceIds.appInstallFailed, appLabel);
    }

    @Override
    public void install(File file) {
        loadPackageInfo(file);

        // Abort if the file is not a readable package archive
        PackageInfo info = PackageUtils.getArchivePackageInfo(file);
        if (info == null) {
            Toaster.showLongFormatted(ResourceIds.invalidPackageArchive);
            // The invalid file is deleted and no event is posted.
            org.apache.commons.io.FileUtils.deleteQuietly(file);
            return;
        }

        startInstall(file, info);
    }

    private void startInstall(File file, PackageInfo info) {
        AppEvent.postAppInstalled(appVersion);
        showProgressNotification();

        String packageName = info.packageName;
        ApkInstallTask task = new ApkInstallTask(file, callback, packageName, context, this);
        TaskExecutors.getDefault().execute(task);
    }

    @Override
    void showSuccessNotification() {
        Toaster.showWarningFormatted(ResourceIds.appInstalledTitle, appLabel);
    }

    @Override
    void showProgressNotification() {
        Toaster.showShortFormatted(ResourceIds.appInstallingTitle, appLabel);
    }
}
