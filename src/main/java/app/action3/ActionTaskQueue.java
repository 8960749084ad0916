package app.action3;

import android.content.Context;

import app.action2.ActionFactoryProvider2;
import app.sse.DeviceStatusState;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.threading.ObservableRunnable;
import queue.ActionQueueStarter;

import java.util.concurrent.Executor;

/**
 * Queue whose tasks are ActionProcessors built from ActionExecutors. It forwards completion, empty
 * and idle events to one listener.
 */
public class ActionTaskQueue extends ActionQueueStarter {
    private final ActionTaskListener taskListener;
    private final ActionFactoryProvider2 processorFactory;

    public ActionTaskQueue(Context context,
                           Executor executor,
                           ActionFactoryProvider2 processorFactory,
                           DeviceStatusState statusState,
                           String name,
                           int deduplicationLimit,
                           ActionTaskListener taskListener) {
        super(context, executor, statusState, name, deduplicationLimit);
        this.processorFactory = processorFactory;
        this.taskListener = taskListener;
    }

    @Override
    public void executeNextTaskIfIdle() {
        super.executeNextTaskIfIdle();
    }

    @Override
    protected Runnable createTask(Object action) {
        // Queued items must be ActionExecutors, or the cast throws ClassCastException.
        return createProcessor((ActionExecutor) action);
    }

    protected ActionProcessor createProcessor(ActionExecutor executor) {
        ActionProcessor newTask = processorFactory.create(executor);
        MdmActionLogger.of(executor.getModel(), "Create task",
                executor.getModel(), executor, newTask)
                .withLevelAndTag(4, "Create task for %1$s with %2$s on %3$s")
                .save();
        return newTask;
    }

    @Override
    protected void onTaskCompleted(ObservableRunnable task) {
        ActionProcessor processor = (ActionProcessor) task;
        ActionModel model = processor.getModel();
        MdmActionLogger.of(model, "Task completed", model, processor)
                .withLevelAndTag(4, "Task for %1$s on %2$s completed")
                .save();
        // The listener is told before the base class handles the completed task.
        notifyActionCompleted(model);
        super.onTaskCompleted(task);
    }

    @Override
    protected void onTaskQueueEmpty() {
        // The base handler runs first, then the listener, here and for idle.
        super.onTaskQueueEmpty();
        notifyQueueEmpty();
    }

    @Override
    protected void onTaskQueueIdle() {
        super.onTaskQueueIdle();
        notifyQueueIdle();
    }

    private void notifyActionCompleted(ActionModel action) {
        taskListener.onTaskCompleted(this, action);
    }

    private void notifyQueueEmpty() {
        taskListener.onQueueEmpty(this);
    }

    private void notifyQueueIdle() {
        taskListener.onQueueIdle(this);
    }

    public interface ActionTaskListener {
        /**
         * Called when a single action has been completed in the queue.
         *
         * @param queue  the queue in which the action has been completed
         * @param action the action model with its final state; note that the action can be in error
         *               state
         */
        void onTaskCompleted(ActionTaskQueue queue, ActionModel action);

        /**
         * Called when the queue has become empty.
         *
         * @param queue the queue which has been emptied
         */
        void onQueueEmpty(ActionTaskQueue queue);

        /**
         * Called when the queue has become idle.
         *
         * @param queue the queue which has been idled
         */
        void onQueueIdle(ActionTaskQueue queue);
    }
}
