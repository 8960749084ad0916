/*
 * Contract for producing a ViolationSender from a raw list and a BackgroundTask listener.
 */
package app.action.factory;

import java.util.List;

import com.misalia.threading.BackgroundTask;

import app.compliance.ViolationSender;

public interface ThreadTaskFactory {
    ViolationSender createThreadTask(List list, BackgroundTask.TaskListener taskListener);
}
