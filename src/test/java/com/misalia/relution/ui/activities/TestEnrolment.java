package com.misalia.relution.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.codec.RelutionRequestFactory;
import app.mdm.policy.ServerVersion;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.security.Session;

/**
 * For tests that need an enrolled app: enrols it with the server stand-in through the app's own
 * enrolment screen. The enrolment carries the server URL and passcode and skips the steps an
 * enrolment profile can skip (landing terms, location, phone state, installed apps, device admin:
 * the Knox licence that the admin step asks for is refused by the Knox stand-in), so the screen
 * opens on its passcode page, which sends the enrolment at once. The server URL goes to the
 * request factory as the setup form (SetupManualActivity) hands it on. Returns the stored session once
 * the screen has opened the next one (the dashboard).
 */
public final class TestEnrolment {

	private TestEnrolment() {
	}

	public static Session enrol(String serverUrl, String passcode) throws InterruptedException {
		Bundle fields = new Bundle();
		fields.putString(EnrollmentInfo.SERVER_URL, serverUrl);
		fields.putString(EnrollmentInfo.PASSCODE, passcode);
		fields.putBoolean(EnrollmentInfo.IS_AUTO_ENROLLMENT, true);
		for (String skip : new String[] {EnrollmentInfo.SKIP_LANDING, EnrollmentInfo.SKIP_LOCATION,
				EnrollmentInfo.SKIP_PHONE_STATE, EnrollmentInfo.SKIP_INSTALLED_APPS, EnrollmentInfo.SKIP_ADMIN}) {
			fields.putBoolean(skip, true);
		}
		// what the setup form does with the server URL it was given
		RelutionRequestFactory requests = ((MdmApplication) RuntimeEnvironment.getApplication()).getComponent().getRequestFactory();
		requests.setBaseUrl(serverUrl);
		requests.setServerVersion(ServerVersion.parse("5.0"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		ShadowSettings.setCanDrawOverlays(true);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnrollmentActivity.class)
				.putExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT", new EnrollmentInfo.Builder().initializeFrom(fields).build());
		Activity enrolment = Robolectric.buildActivity(EnrollmentActivity.class, intent).setup().get();
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(enrolment).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return new Session(((MdmApplication) RuntimeEnvironment.getApplication()).getComponent().getCredentialsStore());
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the enrolment did not finish");
	}
}
