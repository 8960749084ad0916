/*
 * Collects the device model and its details from the device repository, optionally adds installed
 * packages and location, and sends them to the server as an update request. The background thread
 * blocks until Volley calls back. Repository reads go through MainThreadWaiter, so listener calls
 * run on the main looper while this thread waits. Whichever response callback arrives opens the
 * shared latch. The error field then decides whether execute reports failed or succeeded. When
 * offline, the task defers itself by name with the same flags instead of sending.
 */
package app.compliance;

import app.action2.DeviceRepository;
import app.codec.RelutionRequestFactory;
import app.packages.ThrowableUtils;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceStateUseCase;
import app.policy.NetworkManager;
import app.request.RelutionRequest;
import app.sse.EventTracker;

import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.mdm.DeviceDetailsModel;
import com.misalia.relution.model.entities.mdm.DeviceModel;
import com.misalia.relution.net.responses.DeviceResponse;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import logging.Logger2;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DeviceInfoSendTask extends BackgroundTask implements RelutionRequest.ResponseCallback {

    /**
     * One-count latch: execute waits on it after queuing the request, and either response callback
     * opens it.
     */
    private final CountDownLatch latch;
    private final RequestQueue requestQueue;
    private final DeviceEnrollmentManager errorHandler;
    private final NetworkManager networkMonitor;
    private final RelutionRequestFactory requestFactory;
    private final DeviceStateUseCase taskTracker;
    private final DeviceRepository deviceInfoProvider;
    /**
     * Bit mask for optional payload parts: 1 adds installed packages, 2 adds the location. For
     * example, flags 3 adds both, and 0 sends only the model and its details.
     */
    private final int flags;

    /**
     * Later failures overwrite earlier ones, so with several failures only the most recent is
     * reported.
     */
    private Throwable error;

    public DeviceInfoSendTask(RequestQueue requestQueue, DeviceEnrollmentManager errorHandler, DeviceRepository deviceInfoProvider,
                              DeviceStateUseCase taskTracker, int flags, TaskListener listener, NetworkManager networkMonitor,
                              RelutionRequestFactory requestFactory) {
        super(listener);
        this.latch = new CountDownLatch(1);
        this.requestQueue = requestQueue;
        this.errorHandler = errorHandler;
        this.networkMonitor = networkMonitor;
        this.requestFactory = requestFactory;
        this.deviceInfoProvider = deviceInfoProvider;
        this.taskTracker = taskTracker;
        this.flags = flags;
    }

    @Override
    protected TaskResult execute() throws InterruptedException {

        if (!this.networkMonitor.isOnline()) {

            Logger2.i("Device is offline, cannot send device info");

            // Passing the flags keeps the requested payload parts for the deferred attempt.
            this.taskTracker.deferTaskWithFlags("DEVICE_INFO_SENDER", this.flags);

            return TaskResult.aborted();

        } else {

            MainThreadWaiter waiter = new MainThreadWaiter();

            DeviceRepository deviceInfoProvider = this.deviceInfoProvider;
            Objects.requireNonNull(deviceInfoProvider);
            // callOnMainThread blocks until the repository hands a result to the listener; the
            // cast assumes that result is a DeviceModel.
            DeviceModel deviceModel = (DeviceModel) waiter.callOnMainThread((listener) -> {
                deviceInfoProvider.addListener(listener);
            });

            // Throws instead of returning a failed TaskResult, so this case bypasses the
            // failed-result path.
            if (TextUtils.isEmpty(deviceModel.getDeviceUuid())) {
                throw new IllegalStateException("The device's UUID is empty, cannot update device details.");
            } else {

                // A second waiter is needed because each MainThreadWaiter opens its latch only
                // once.
                MainThreadWaiter detailsWaiter = new MainThreadWaiter();
                DeviceRepository detailsProvider = this.deviceInfoProvider;
                Objects.requireNonNull(detailsProvider);
                DeviceDetailsModel details = (DeviceDetailsModel) detailsWaiter.callOnMainThread((listener) -> {
                   detailsProvider.removeListener(listener);
                });

                deviceModel.setDeviceDetails(details);

                // A recorded error here makes the task report failure at the end even if the
                // upload itself succeeds.
                this.error = waiter.getError();

                // A timeout only gets its own warning text; it is still treated as a failure.
                if (ThrowableUtils.isOfType(this.error, TimeoutException.class)) {
                    Logger2.w("Timeout while reading phone state.");
                } else if (this.error != null) {
                    Logger2.w("Error adding device details to device model.");
                }

                // flag bit 1: include the installed packages
                if ((this.flags & 1) != 0) {
                    try {
                        // A failure here is logged and kept in error but does not stop the upload.
                        deviceModel.setInstalledPackages(this.deviceInfoProvider.getDevices(deviceModel));
                    } catch (Throwable e) {
                        Logger2.w("Error adding installed packages to device model");
                        this.error = e;
                    }
                }

                // flag bit 2: include the device location
                if ((this.flags & 2) != 0) {
                    attachLocation(deviceModel);
                }

                RelutionRequest request = requestFactory.updateDevice(deviceModel, this);
                // The deferred marker is cleared only after a request has been built, so an
                // offline deferral stays in place until a send is actually attempted.
                this.taskTracker.clearDeferredTask("DEVICE_INFO_SENDER");

                this.requestQueue.add(request);
                // No timeout: if neither callback runs, this thread stays blocked.
                this.latch.await();

                return this.error != null ? TaskResult.failed(this.error) : TaskResult.succeeded();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        DeviceResponse deviceResponse = (DeviceResponse) response;
        this.handleResponse(deviceResponse);
    }

    public void handleResponse(DeviceResponse response) {
        try {
            EventTracker.markExecuted("com.misalia.relution.services.History.TASK_SEND_DEVICE_INFO");
        } finally {
            // finally opens the latch even if marking history throws, so execute cannot hang after
            // a success response.
            this.latch.countDown();
        }
    }

    private void attachLocation(DeviceModel deviceModel) {
        try {
            deviceModel.addDeviceLocation();
        } catch (Throwable e) {
            Logger2.w("Error adding device location to device model");
            this.error = e;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stored first, so the task fails even when the error is handled or a retry is scheduled.
        this.error = error;

        try {
            // When the enrollment manager reports the error as handled, no retry is scheduled;
            // finally still opens the latch.
            if (this.errorHandler.handleRequestError(error))
                return;

            Logger2.w("Failed to send device info, will retry in four hours");

            // The retry reuses the same flags, so the later send includes the same optional parts.
            TimerScheduler.scheduleDeviceInfoSend(4L, TimeUnit.HOURS, this.flags);
        } finally {
            this.latch.countDown();
        }
    }
}
