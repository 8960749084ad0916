/*
 * Builds background tasks that remove a package by name, or a task that reports the package
 * unavailable when the application is not enterprise ready.
 */
package app.action2

import app.packages.PackageUtils
import app.tasks.LambdaTask

import com.misalia.relution.MdmApplication
import com.misalia.threading.BackgroundTask
import com.misalia.threading.TaskResult

class PackageTaskFactory : ExecutorFactory {
    override fun create(packageName: String, resultListener: BackgroundTask.TaskListener<*>): BackgroundTask {
        return if (MdmApplication.isEnterpriseReady()) {
            return LambdaTask(resultListener) {
                // A true result reports success with the package name, and false reports it
                // aborted.
                if (PackageUtils.uninstallSilently(packageName)) {
                    TaskResult.succeededWith(packageName)
                }
                else {
                    TaskResult.abortedWith(packageName)
                }
            }
        }
        else {
            LambdaTask.unavailable(resultListener, packageName)
        }
    }
}
