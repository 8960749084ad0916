/*
 * Native install for an app-store release that posts an AppEvent for its AppVersionModel at each
 * stage: before a silent install, after a finished install and on failure, each time before
 * deferring to NativeInstallTask.
 */
package app.install;

import app.events.AppEvent;

import android.content.Context;

import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.File;

public class StoreInstallTask extends NativeInstallTask implements BackgroundTask.TaskListener {
    protected final AppVersionModel appVersion;

    public StoreInstallTask(Context context, AppVersionModel appVersion) {
        super(context);
        this.appVersion = appVersion;
    }

    @Override
    protected void installSilently(File file) {
        AppEvent.postAppInstalled(appVersion);
        super.installSilently(file);
    }

    @Override
    public void onInstallDone(BackgroundTask task, File file) {
        // The version model is refreshed before its event is posted; the parent then deletes the
        // file and shows success.
        appVersion.refresh();
        AppEvent.postAppUninstalled(appVersion);
        super.onInstallDone(task, file);
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
        AppEvent.postAppUpdated(appVersion);
        super.onFailure(task, result);
    }

    @Override
    public void onSuccess(BackgroundTask task, Object value) {
        onInstallDone(task, (File) value);
    }
}
