/*
 * Enrolls the device as a background task in two network steps, each gated by its own one-shot
 * latch. execute first refuses a device that is already enrolled. It then resets credentials,
 * policies, stored compliance data, the device notification and the session, queues an
 * authorization check and blocks on authLatch. Next it gets a DeviceModel through the main thread
 * and hands it, with the token, to the subclass's applyDeviceModel, then blocks on enrollLatch
 * until an EnrollmentListener callback fires. Both listeners report through the shared error and
 * response fields, which execute reads only after the matching latch has opened.
 */
package app.compliance;

import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import app.action2.DeviceRepository;
import logging.Logger2;
import app.notifications.NotificationIds;
import app.policy.DeviceManager;
import app.request.RelutionRequest;
import app.auth.SecurityStorage;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.DeviceModel;
import com.misalia.relution.net.responses.AuthorizationResponse;
import com.misalia.relution.net.responses.DeviceResponse;
import com.misalia.relution.util.Notifications;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class DeviceEnrollTask extends BackgroundTask {

    /**
     * Protected, so subclasses can use it in applyDeviceModel to queue their own enrollment
     * request.
     */
    protected final RequestQueue requestQueue;

    /**
     * Protected for the same reason as requestQueue: subclasses build their enrollment request
     * with it.
     */
    protected final RelutionRequestFactory requestBuilder;

    private final SecurityStorage enrollmentManager;
    private final DeviceManager deviceTracker;
    private final DeviceRepository deviceBuilder;
    private final AppDatabase enrollmentStorage;
    private final String enrollmentToken;
    /**
     * Counted down once by AuthorizationListener on success or error. A count-1 latch cannot be
     * reset, so a second execute on the same instance would not wait for its request.
     */
    private final CountDownLatch authLatch = new CountDownLatch(1);
    /**
     * Private, and counted down only inside EnrollmentListener, so a subclass can open it only by
     * passing an EnrollmentListener to its request.
     */
    private final CountDownLatch enrollLatch = new CountDownLatch(1);

    /**
     * Set by whichever callback fails. execute checks it after each latch, so an authorization
     * error stops the flow before the device model is fetched.
     */
    private Throwable error;
    private DeviceResponse response;

    /**
     * future is kept as the enrollment token; it is passed to applyDeviceModel and logged when
     * enrollment is refused.
     */
    public DeviceEnrollTask(SecurityStorage em, RequestQueue q, DeviceManager dm, DeviceRepository db,
                            RelutionRequestFactory rb, AppDatabase db2, String future, Object futureToken, TaskListener listener) {
        super(listener);
        this.enrollmentManager = em;
        this.requestQueue = q;
        this.deviceTracker = dm;
        this.deviceBuilder = db;
        this.enrollmentToken = future;
        this.requestBuilder = rb;
        this.enrollmentStorage = db2;
    }

    private void requestAuthorization() {

        // AuthorizationListener counts authLatch down whether this request succeeds or fails.
        RelutionRequest request = requestBuilder.fetchCurrentAuthorization(new AuthorizationListener());

        Logger2.debug("Check current authorization");
        requestQueue.add(request);
    }

    private void removeExpiredEnrollment() {

        Logger2.debug("Remove expired enrollment information");
        try {
            // All clears run inside one runInTransaction call. Any exception is only logged, so
            // enrollment continues even if old data could not be removed.
            enrollmentStorage.runInTransaction(() -> {

                enrollmentStorage.getRuleDao().clearAll();
                enrollmentStorage.getViolationHistoryDao().clearAll();
                enrollmentStorage.getPendingDao().clearAll();
                enrollmentStorage.getActionDao().clear();
                enrollmentStorage.getPendingDao().clearAll();
                enrollmentStorage.getViolationHistoryDao().clearAll();
                enrollmentStorage.getViolationDao().clearAll();
            });
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Perform enrollment, can be subclassed if custom behavior is required.
     *
     * {@inheritDoc}
     */
    @Override
    protected TaskResult execute() throws InterruptedException {

        // An already enrolled device aborts before anything is reset, so its existing enrollment
        // stays untouched.
        if (this.enrollmentManager.loadCredentials().isEnrolled()) {
            Logger2.warn("Attempting to enroll already enrolled device with enrollment token %s",
                    enrollmentToken);
            return TaskResult.aborted();
        }

        // These resets happen before the authorization request, so the new enrollment starts
        // without state from a previous session.
        this.enrollmentManager.initialize();
        this.deviceTracker.resetPolicies();

        // ensure that we do not re-use information of previous enrollments
        removeExpiredEnrollment();

        Notifications.cancel(MdmApplication.getInstance().getPackageName(), NotificationIds.DEVICE_ID_NOTIFICATION);
        MdmApplication.getInstance().resetSession();

        requestAuthorization();
        // Waits at most one minute. On timeout the task fails with a TimeoutException, even though
        // the request may still complete later and count the latch down.
        if (!this.authLatch.await(1L, TimeUnit.MINUTES)) {
            Logger2.warn("Timeout while waiting for response");
            return TaskResult.failed(new TimeoutException());
        }

        if (this.error != null) {
            return TaskResult.failed(this.error);
        }

        // get information about this device on the main thread, then enroll with it
        DeviceModel fetchNewDeviceModel = (DeviceModel) new MainThreadWaiter().callOnMainThread(
                listener -> deviceBuilder.addListener((DeviceRepository.DeviceListener) listener));
        // The model comes back from MainThreadWaiter, which is given a lambda that registers the
        // listener on deviceBuilder. applyDeviceModel must start the enrollment request, or the
        // wait below times out.
        applyDeviceModel(fetchNewDeviceModel, this.enrollmentToken);
        // Same one-minute limit as the authorization step.
        if (!this.enrollLatch.await(1L, TimeUnit.MINUTES)) {
            Logger2.warn("Timeout while waiting for response");
            return TaskResult.failed(new TimeoutException());
        }

        if (this.error != null) {
            return TaskResult.failed(this.error);
        }

        // response is the DeviceResponse that EnrollmentListener.onEnrollment stored.
        return TaskResult.succeededWith(response);
    }

    /**
     * Receives the fetched model and the token. The task succeeds only if this causes an
     * EnrollmentListener callback within one minute.
     */
    protected abstract void applyDeviceModel(DeviceModel dm, String token);

    /**
     * Only signals completion; the AuthorizationResponse itself is not kept.
     */
    private class AuthorizationListener implements RelutionRequest.ResponseCallback {

        public void onAuthorization(AuthorizationResponse response) {
            Logger2.debug("Current authorization received");
            authLatch.countDown();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger2.debug("Current authorization request failed");
            // Stored before the countdown, so execute sees it once await returns.
            DeviceEnrollTask.this.error = error;
            authLatch.countDown();
        }

        @Override
        public void onResponse(Object response) {
            onAuthorization((AuthorizationResponse) response);
        }
    }

    /**
     * Package-private, so code in this package can construct it for the enrollment request that
     * applyDeviceModel sends.
     */
    class EnrollmentListener implements RelutionRequest.ResponseCallback {

        public void onEnrollment(DeviceResponse response) {
            // Stored before the countdown, so execute can return it right after await.
            DeviceEnrollTask.this.response = response;
            Logger2.debug("Enrollment request completed");
            enrollLatch.countDown();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            DeviceEnrollTask.this.error = error;
            Logger2.debug("Enrollment request failed");
            enrollLatch.countDown();
        }

        @Override
        public void onResponse(Object response) {
            onEnrollment((DeviceResponse) response);
        }
    }
}
