/*
 * Stores the push token and tells the server by sending device info once the device is enrolled.
 * setPushToken saves the token, then sendDeviceToken asks the enrollment manager to send device
 * info unless that same token was already confirmed. The callback records a token as confirmed
 * only when it still matches the saved one. Both keys live in the application's shared
 * preferences.
 */
package app.policy;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.auth.SecurityStorage;
import logging.Logger2;
import com.misalia.relution.MdmApplication;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.Objects;

public class PushTokenManager {
	private static final String TOKEN_KEY = "com.misalia.relution.managers.PushTokenManager.TOKEN";
	private static final String MDM_TOKEN_KEY = "com.misalia.relution.managers.PushTokenManager.MDM_DEVICE_TOKEN";
	private final DeviceEnrollmentManager enrollment_manager;
	private final SecurityStorage secure_storage_manager;

	PushTokenManager(DeviceEnrollmentManager enrollment_manager, SecurityStorage secure_storage_manager) {
		this.enrollment_manager = enrollment_manager;
		this.secure_storage_manager = secure_storage_manager;
	}

	private void sendDeviceToken(String token) {
		if (!this.secure_storage_manager.loadCredentials().hasEnrollment()) {
			return;
		}

		// MDM_TOKEN_KEY holds the last token the server confirmed, so an unchanged token is not
		// sent again; after a failure it keeps its previous value, so the next call with the same
		// token tries again.
		if (Objects.equals(token, MdmApplication.getPreferences().getString(MDM_TOKEN_KEY, null))) {
			Logger2.info("Device token is unchanged, do not need to send MDM device.");
			return;
		}

		MdmRegistrationCallback devices_callback = new MdmRegistrationCallback(token);
		Logger2.debug("Send MDM device for token \"%s\" to server…", token);
		this.enrollment_manager.sendDeviceInfo(0, devices_callback);
	}

	public synchronized String getPushToken() {
		return MdmApplication.getPreferences().getString(TOKEN_KEY, null);
	}

	public synchronized void setPushToken(String token) {
		// Null or empty tokens are rejected, and the stored token is left as it was.
		if (TextUtils.isEmpty(token)) {
			Logger2.warn("Unable to register for push messages, device token is empty");
			return;
		}

		Logger2.info("Set push device token to \"%s\"", token);

		SharedPreferences.Editor editor = MdmApplication.getEditor();
		editor.putString(TOKEN_KEY, token);
		editor.apply();

		this.sendDeviceToken(token);
	}

	private class MdmRegistrationCallback implements BackgroundTask.TaskListener {
		private final String token;

		MdmRegistrationCallback(String device_token) {
			this.token = device_token;
		}

		private void saveMdmToken(SharedPreferences preferences, String token) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(MDM_TOKEN_KEY, token);
			editor.apply();
		}

		public void handleRegistered(BackgroundTask task, Void result) {
			Logger2.info("Registered token \"%s\" with server", this.token);
			SharedPreferences preferences = MdmApplication.getPreferences();
			// Checked under the manager's lock so setPushToken cannot interleave: if token A's
			// request succeeds after token B was saved, A differs from B and is not recorded, and
			// B must be confirmed by its own request.
			synchronized (PushTokenManager.this) {
				String current_token = preferences.getString(TOKEN_KEY, null);
				if (Objects.equals(this.token, current_token)) {
					this.saveMdmToken(preferences, current_token);
				}
			}
		}

		@Override
		public void onFailure(BackgroundTask task, TaskResult error) {
			Logger2.warn("Failed to register token \"%s\" with server", this.token);
		}

		@Override
		public void onSuccess(BackgroundTask task, Object result) {
			this.handleRegistered(task, (java.lang.Void) result);
		}
	}
}
