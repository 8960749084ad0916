/*
 * Satisfies the ThreadTaskFactory contract with a ViolationSenderFactory: createProvider wraps a
 * new instance through ProviderFactory.create, and createThreadTask forwards its raw list and task
 * listener to createForViolations, returning the resulting ViolationSender.
 */
package app.action.factory;

import java.util.List;

import com.misalia.threading.BackgroundTask;

import javax.inject.Provider;
import inject.ProviderFactory;
import app.compliance.ViolationSender;
import app.compliance.ViolationSenderFactory;

public final class ThreadTaskCreator implements ThreadTaskFactory {
    /**
     * Holds the ViolationSenderFactory, despite the field's name.
     */
    private final ViolationSenderFactory threadTaskCreator;

    ThreadTaskCreator(ViolationSenderFactory violationSenderFactory) {
        this.threadTaskCreator = violationSenderFactory;
    }

    public static Provider createProvider(ViolationSenderFactory violationSenderFactory) {
        return ProviderFactory.create(new ThreadTaskCreator(violationSenderFactory));
    }

    @Override
    public ViolationSender createThreadTask(List list, BackgroundTask.TaskListener taskListener) {
        // The raw List is passed on as is, with no element type check here.
        return this.threadTaskCreator.createForViolations(list, taskListener);
    }
}
