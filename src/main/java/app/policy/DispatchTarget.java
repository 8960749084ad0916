package app.policy;

import app.compliance.KioskLoaderFactory;
import app.mdm.policy.ComplianceStates;

import com.misalia.relution.model.entities.kiosk.KioskData;
import com.misalia.relution.model.policies.ComplianceState;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.misalia.threading.TaskScheduler;

import javax.inject.Inject;

/**
 * Loads the kiosk entries (KioskData) in a background task and hands them to the kiosk screens and
 * the kiosk controller. A listener is queued with enqueue (force = reload even if the entries are
 * loaded already) or kept with markComplete; each load ends with onKioskLoaded for every listener,
 * or onItemError when it failed. Callbacks run on the main thread.
 */
public class DispatchTarget extends CallbackDispatcher {

    /**
     * Receives the kiosk entries. Each callback has a second name (used by the kiosk controller);
     * a listener implements one name of each.
     */
    public interface Listener {

        /**
         * The listener is served: the entries are being loaded.
         */
        default void onAttach(DispatchTarget target) {
            onItemRemoved(target);
        }

        default void onItemRemoved(DispatchTarget target) {
        }

        /**
         * The entries are loaded.
         */
        default void onKioskLoaded(DispatchTarget target, KioskData data) {
            onDataChanged(target, data);
        }

        default void onDataChanged(DispatchTarget target, KioskData data) {
            onKioskLoaded(target, data);
        }

        /**
         * Loading the entries failed.
         */
        default void onItemError(DispatchTarget target, Throwable error) {
            onError(target, error);
        }

        default void onError(DispatchTarget target, Throwable error) {
            onItemError(target, error);
        }
    }

    private final KioskLoaderFactory loaderFactory;
    private final DeviceManager deviceManager;
    private final TaskScheduler queue;

    private volatile KioskData kioskData;

    /**
     * Id of the running load; results of any other task are ignored.
     */
    private int pendingTaskId = -1;
    private boolean loading;

    @Inject
    public DispatchTarget(KioskLoaderFactory loaderFactory, DeviceManager deviceManager, TaskScheduler queue) {
        this.loaderFactory = loaderFactory;
        this.deviceManager = deviceManager;
        this.queue = queue;
    }

    /**
     * @return the entries of the last load, null before the first
     */
    public KioskData getKioskData() {
        return kioskData;
    }

    /**
     * Keeps the listener: it gets the entries of every later load.
     */
    public void addListener(Listener listener) {
        markComplete(listener);
    }

    /**
     * @see #enqueue(Object, boolean)
     */
    public boolean refresh(Listener listener, boolean force) {
        return enqueue(listener, force);
    }

    /**
     * Loads the entries again if the last load failed or none was made yet.
     */
    public synchronized void refresh() {
        if (!isActive() && !loading) {
            start();
        }
    }

    @Override
    public synchronized void onDispatch() {
        loading = true;
        ComplianceState state = deviceManager.checkCompliance();
        boolean compliant = state != null && ComplianceStates.isBefore(state.getStatus(), "VIOLATED");
        BackgroundTask task = loaderFactory.createKioskLoader(compliant, new LoadCallback());
        pendingTaskId = task.id;
        queue.enqueue(task);
    }

    private void onLoaded(BackgroundTask task, KioskData data, Throwable error) {
        synchronized (this) {
            if (task == null || task.id != pendingTaskId) {
                return;
            }
            loading = false;
            if (error == null) {
                kioskData = data;
            }
        }
        finish(error);
    }

    @Override
    protected void onItemError(Object item, Throwable error) {
        ((Listener) item).onItemError(this, error);
    }

    @Override
    protected void onItemDiscarded(Object item) {
        ((Listener) item).onKioskLoaded(this, kioskData);
    }

    @Override
    protected void onItemReady(Object item) {
        ((Listener) item).onAttach(this);
    }

    private class LoadCallback implements BackgroundTask.TaskListener {

        @Override
        public void onSuccess(BackgroundTask task, Object result) {
            onLoaded(task, (KioskData) result, null);
        }

        @Override
        public void onFailure(BackgroundTask task, TaskResult result) {
            onLoaded(task, null, result != null ? result.getError() : null);
        }
    }
}
