package app.policy;

import app.sync.PendingRequestRepository;

import javax.inject.Inject;

/**
 * Keeps the requests that could not be sent (the device was offline) as pending requests, keyed by
 * their type (POLICY_RETRIEVAL, DEVICE_INFO_SENDER, ...). DataStateReceiver runs the pending
 * requests again once the device is back online; a request that gets sent clears its entry.
 */
public class DeviceStateUseCase {

    private final PendingRequestRepository repository;

    @Inject
    public DeviceStateUseCase(PendingRequestRepository repository) {
        this.repository = repository;
    }

    /**
     * Records the request as pending; the flags are added to those of an entry that is pending
     * already.
     */
    public void deferTaskWithFlags(String key, int flags) {
        repository.save(repository.enqueue(key, flags, System.currentTimeMillis()));
    }

    /**
     * Records the request as pending.
     */
    public void deferTask(String key) {
        deferTaskWithFlags(key, 0);
    }

    /**
     * The request is being sent: it is no longer pending.
     */
    public void clearDeferredTask(String key) {
        repository.remove(key);
    }

    /**
     * @see #deferTask(String)
     */
    public void enqueue(String key) {
        deferTask(key);
    }

    /**
     * @see #deferTask(String)
     */
    public void addPendingRequest(String key) {
        deferTask(key);
    }

    /**
     * @see #deferTask(String)
     */
    public void report(String key) {
        deferTask(key);
    }

    /**
     * Called when the device is offline: the request is recorded as pending.
     *
     * @see #deferTask(String)
     */
    public void startTask(String key) {
        deferTask(key);
    }

    /**
     * Called when the request is sent: it is no longer pending.
     *
     * @see #clearDeferredTask(String)
     */
    public void endTask(String key) {
        clearDeferredTask(key);
    }

    /**
     * Called when the device is offline: the request is recorded as pending.
     *
     * @see #deferTask(String)
     */
    public void cancel(String key) {
        deferTask(key);
    }

    /**
     * Called when the request is sent: it is no longer pending.
     *
     * @see #clearDeferredTask(String)
     */
    public void register(String key) {
        clearDeferredTask(key);
    }
}
