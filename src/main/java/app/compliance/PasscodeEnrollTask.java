/*
 * Enrollment variant that sends the device model to the server together with a passcode.
 * DeviceEnrollTask supplies the surrounding flow, and this class only builds and queues the
 * request.
 */
package app.compliance;

import app.action2.DeviceRepository;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import app.policy.DeviceManager;
import app.request.RelutionRequest;

import com.android.volley.RequestQueue;
import com.misalia.relution.model.entities.mdm.DeviceModel;

import logging.Logger2;

public class PasscodeEnrollTask extends DeviceEnrollTask {
    public PasscodeEnrollTask(SecurityStorage securityStorage, RequestQueue requestQueue,
                              DeviceManager deviceManager, DeviceRepository deviceRepository,
                              RelutionRequestFactory requestBuilder, AppDatabase preferences,
                              String passcode, Object param, TaskListener listener) {
        super(securityStorage, requestQueue, deviceManager, deviceRepository, requestBuilder, preferences, passcode, param, listener);
    }

    @Override
    protected void applyDeviceModel(DeviceModel model, String passcode) {
        // The second argument is always null here. A fresh EnrollmentListener from
        // DeviceEnrollTask receives the response, and add returns before the server answers.
        RelutionRequest request = requestBuilder.enrollByPasscode(passcode, null, model, new DeviceEnrollTask.EnrollmentListener());
        Logger2.d("Enroll with passcode");
        requestQueue.add(request);
    }
}
