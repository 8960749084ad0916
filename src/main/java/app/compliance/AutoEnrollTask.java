/*
 * Enrolls a device automatically by its serial number. It inherits the whole enrollment flow from
 * DeviceEnrollTask and replaces only the step that turns the device model into a server request.
 * applyDeviceModel builds an auto-enroll request and queues it, and an EnrollmentListener receives
 * the response.
 */
package app.compliance;

import app.action2.DeviceRepository;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import logging.Logger2;
import app.policy.DeviceManager;
import app.request.RelutionRequest;

import com.android.volley.RequestQueue;
import com.misalia.relution.model.entities.mdm.DeviceModel;
import com.misalia.threading.BackgroundTask;

public class AutoEnrollTask extends DeviceEnrollTask {

    public AutoEnrollTask(
            final SecurityStorage config,
            final RequestQueue queue,
            final DeviceManager store,
            final DeviceRepository parser,
            final RelutionRequestFactory cache,
            final AppDatabase authorization,
            final String evmClientId,
            final Object evmConfig,
            final BackgroundTask.TaskListener listener) {
        super(config, queue, store, parser, cache, authorization, evmClientId, evmConfig, listener);
    }

    @Override
    protected void applyDeviceModel(
            final DeviceModel deviceModel, final String serialNumber) {
        RelutionRequest request = requestBuilder.autoEnroll(serialNumber, deviceModel, new EnrollmentListener());
        Logger2.debug("AutoEnroll with serial number %s", serialNumber);

        // The request is only queued here, so this returns before any response arrives; the
        // response is handled by the EnrollmentListener created above.
        requestQueue.add(request);
    }
}
