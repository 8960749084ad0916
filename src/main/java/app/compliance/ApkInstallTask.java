/*
 * Installs an APK file through the device's system manager and turns the outcome into a
 * TaskResult. execute calls getScreenWidthPx, which registers on the event bus, starts the install
 * by absolute path, then waits for the inherited completion event. The bus registration is always
 * removed in finally.
 */
package app.compliance;

import android.content.Context;

import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ApkInstallTask extends SystemManagerTask {
    private final File apkFile;

    public ApkInstallTask(File apkFile, EventBus eventBus, String eventKey, Context context, final BackgroundTask.TaskListener listener) {
        super(eventBus, eventKey, context, listener);
        this.apkFile = apkFile;
    }

    @Override
    protected TaskResult execute() {
        boolean installSuccess;
        try {
            // Any throwable from the install path becomes a failed result tied to the file, so
            // nothing propagates out of execute.
            installSuccess = this.getScreenWidthPx();
        } catch (Throwable e) {
            return TaskResult.failedWith(this.apkFile, e);
        }
        // false covers both a missing system manager and no matching event within the wait.
        if (!installSuccess) {
            IllegalStateException e = new IllegalStateException();
            return TaskResult.failedWith(this.apkFile, e);
        }
        return TaskResult.succeededWith(this.apkFile);
    }

    public boolean getScreenWidthPx() {
        boolean installSuccess = false;
        if (this.systemManager != null) {
            // Registering before the install call keeps a completion event posted during
            // installApkPackage from being missed.
            this.eventBus.register(this);
            try {
                String absolutePath = this.apkFile.getAbsolutePath();
                this.systemManager.installApkPackage(absolutePath);
                installSuccess = getScreenSizeName();
            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                this.eventBus.unregister(this);
            }
        }
        return installSuccess;
    }
}
