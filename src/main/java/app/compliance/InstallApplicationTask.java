package app.compliance;

import com.misalia.relution.MdmApplication;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.File;

/**
 * Asynchronous task to install a previously downloaded application.
 */
public class InstallApplicationTask extends BackgroundTask {

    private final File apkFile;

    /**
     * Creates an asynchronous task to install a previously downloaded application.
     *
     * @param apkFile Path and name of the APK file to install.
     * @param listener Listener to receive callbacks.
     */
    public InstallApplicationTask(File apkFile, TaskListener listener) {
        super(listener);

        this.apkFile = apkFile;
    }

    /**
     * A false return from the install call fails the task with an IllegalStateException. A
     * SecurityException from the policy call fails it with that exception. The APK file is the
     * result payload in both the success and failure cases.
     */
    @Override
    protected TaskResult execute() {
        try {
            if (!MdmApplication.getEnterpriseDeviceManager().getApplicationPolicy().installApplication(apkFile.getAbsolutePath(), false)) {
                return TaskResult.failedWith(apkFile, new IllegalStateException());
            } else {
                return TaskResult.succeededWith(apkFile);
            }
        } catch (SecurityException ex) {
            return TaskResult.failedWith(apkFile, ex);
        }

    }

}
