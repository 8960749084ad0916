package com.misalia.relution.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.misalia.relution.EnrolledApp.currentPage;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.nio.file.Path;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.security.Session;

import app.enrollment.ConsentFragment;
import app.enrollment.PasscodeFragment;
import app.enrollment.PermissionRequestFragment;
import app.enrollment.PermissionScreen;
import app.enrollment.TermsAcceptanceFragment;
import app.res.IdRes;
import com.misalia.relution.R;
import com.misalia.relution.EnrolledApp;
import standin.server.MdmServer;

@RunWith(RobolectricTestRunner.class)
public class EnrollmentTest {

	private MdmServer server;

	@Before
	public void startServer() throws Exception {
		server = new MdmServer(0, Path.of("stubs/server/data"));
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
		EnrolledApp.idle(300); // replies to requests the stop cut off reach this test's app, not the next one's
		EnrolledApp.clearEventBus();
	}

	@Test
	public void aFreshInstallEnrolsWithServerUrlAndPasscodeAndLandsOnTheDashboard() throws Exception {
		Intent next = nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
		FragmentActivity consent = (FragmentActivity) launch(next);
		currentPage(consent).getView().findViewById(R.id.button_positive).performClick(); // terms of use
		idle();
		currentPage(consent).getView().findViewById(R.id.button_positive).performClick(); // crash reports
		next = nextActivity(consent);
		next = nextActivity(launch(next));
		Activity setup = launch(next);
		assertTrue(setup instanceof SetupActivity);
		assertEquals("Start", ((TextView) setup.findViewById(IdRes.constraint_form_action_button)).getText().toString());
		setup.findViewById(IdRes.constraint_form_action_button).performClick();
		Activity manual = launch(nextActivity(setup));
		assertEquals("Server address", String.valueOf(((TextInputLayout) manual.findViewById(IdRes.prefix_layout)).getHint()));
		((TextView) manual.findViewById(IdRes.prefix_input)).setText("http://127.0.0.1:" + server.getPort());
		((TextView) manual.findViewById(IdRes.username_input)).setText("123456");
		manual.findViewById(IdRes.button).performClick();

		Intent home = runEnrollment(nextActivity(manual));

		assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(1, server.getDevices().size());
		Map<String, Object> device = server.getDevices().values().iterator().next();
		assertEquals("0f1e2d3c-0000-4000-8000-000000000100", device.get("enrollmentUuid"));
		Session session = storedSession();
		assertTrue(session.isEnrolled());
		assertEquals(device.get("uuid"), session.getDeviceUuid());
		assertEquals("http://127.0.0.1:" + server.getPort(), session.getServerUrl());

		// the next start checks the stored session with the server as the enrolled device and opens the dashboard
		int before = server.getReceivedRequests().size();
		EnrolledApp.clearEventBus(); // a new start: the screens shown so far are gone
		started(""); // and so are the screens they opened
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> server.getReceivedRequests().subList(before, server.getReceivedRequests().size()).stream()
				.anyMatch(r -> r.path().endsWith("/security/currentAuthorization")
						&& session.getDeviceUuid().equals(r.headers().get("Relution-Device-Uuid"))));
		waitForStart(DashboardActivity.class.getName());

		// with the device admin no longer active, a start asks for it first and opens the dashboard once back
		DevicePolicyManager devicePolicy = (DevicePolicyManager) splash.get().getSystemService(Context.DEVICE_POLICY_SERVICE);
		devicePolicy.removeActiveAdmin(MdmApplication.getInstance().getAdminComponent());
		EnrolledApp.clearEventBus();
		ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class).setup();
		waitForStart(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		assertFalse(start.get().isFinishing());
		shadowOf(devicePolicy).setActiveAdmin(MdmApplication.getInstance().getAdminComponent());
		start.pause().resume();
		waitForStart(DashboardActivity.class.getName());
	}

	@Test
	public void anEnrolledDeviceWhoseServerCannotBeReachedStartsOnItsStoredSession() throws Exception {
		EnrolledApp app = EnrolledApp.start();
		shadowOf((DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(MdmApplication.getInstance().getAdminComponent());
		app.server.stop(); // no connection to the server
		try {
			Robolectric.buildActivity(SplashActivity.class).setup();

			waitForStart(DashboardActivity.class.getName());
		} finally {
			app.stop();
		}
	}

	@Test
	public void anEnrolmentLinkWithServerAndCodeEnrolsTheDevice() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://enroll.auto/?server="
				+ Uri.encode("http://127.0.0.1:" + server.getPort()) + "&code=246810"));
		link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(SplashActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		Intent enrolment = nextActivity(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
		assertEquals(EnrollmentActivity.class.getName(), enrolment.getComponent().getClassName());

		runEnrollment(enrolment);

		assertEquals(1, server.getDevices().size());
		assertEquals("0f1e2d3c-0000-4000-8000-000000000101", server.getDevices().values().iterator().next().get("enrollmentUuid"));
		assertTrue(storedSession().isEnrolled());
	}

	@Test
	public void theSetupFormRejectsEmptyFieldsAndAnUnknownPasscode() throws Exception {
		Activity manual = Robolectric.buildActivity(SetupManualActivity.class).setup().get();
		TextView serverField = manual.findViewById(IdRes.prefix_input);
		TextView passcodeField = manual.findViewById(IdRes.username_input);

		manual.findViewById(IdRes.button).performClick();
		assertEquals(manual.getString(R.string.passcode_required), String.valueOf(passcodeField.getError()));
		assertEquals(manual.getString(R.string.server_required), String.valueOf(serverField.getError()));

		serverField.setText("http://127.0.0.1:" + server.getPort());
		passcodeField.setText("999999");
		manual.findViewById(IdRes.button).performClick();
		assertNull(nextActivity(manual));
		assertEquals(manual.getString(R.string.error_enrollment_not_found), String.valueOf(passcodeField.getError()));
		assertTrue(server.getDevices().isEmpty());
	}

	@Test
	public void anUnknownPasscodeInALinkIsRefusedOnThePasscodePage() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://enroll.auto/?server="
				+ Uri.encode("http://127.0.0.1:" + server.getPort()) + "&code=999999"));
		link.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		FragmentActivity enrolment = (FragmentActivity) launch(nextActivity(Robolectric.buildActivity(SplashActivity.class, link).setup().get()));

		Fragment page = passStepsUntilPasscode(enrolment);
		waitFor(() -> ((TextView) page.getView().findViewById(IdRes.formInputText)).getError() != null);

		assertEquals(enrolment.getString(R.string.passcode_invalid),
				String.valueOf(((TextView) page.getView().findViewById(IdRes.formInputText)).getError()));
		assertTrue(server.getDevices().isEmpty());
		assertFalse(storedSession().isEnrolled());
	}

	/** Goes through the enrolment pages as a user does and returns the screen the enrolment opens. */
	private Intent runEnrollment(Intent enrolment) throws Exception {
		assertEquals(EnrollmentActivity.class.getName(), enrolment.getComponent().getClassName());
		FragmentActivity activity = (FragmentActivity) launch(enrolment);
		assertTrue(passStepsUntilPasscode(activity) instanceof PasscodeFragment);
		for (int i = 0; i < 200; i++) {
			Intent home = nextActivity(activity, 100);
			// the server's welcome message, and its file download asking for storage access, may open their screens first
			if (home != null && !MessageActivity.class.getName().equals(home.getComponent().getClassName())
					&& !PermissionActivity.class.getName().equals(home.getComponent().getClassName())) {
				return home;
			}
		}
		throw new AssertionError("the enrolment opened no screen");
	}

	private Fragment passStepsUntilPasscode(FragmentActivity activity) throws Exception {
		StringBuilder pages = new StringBuilder();
		for (int step = 0; step < 10; step++) {
			Fragment page = currentPage(activity);
			pages.append(' ').append(page);
			if (page instanceof PasscodeFragment) {
				return page;
			}
			View view = page.getView();
			if (page instanceof TermsAcceptanceFragment) {
				assertEquals("I accept the terms of use.", ((CheckBox) view.findViewById(IdRes.checkboxItemCheckBox)).getText().toString());
				((CheckBox) view.findViewById(IdRes.checkboxItemCheckBox)).setChecked(true);
				view.findViewById(IdRes.checkboxItemAction).performClick();
			} else if (page instanceof ConsentFragment) {
				view.findViewById(R.id.button_positive).performClick();
			} else if (page instanceof PermissionScreen) {
				// the user allows what the page asks for
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
						Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
				ShadowSettings.setCanDrawOverlays(true);
				view.findViewById(IdRes.progressStatusAction).performClick();
			} else if (page instanceof PermissionRequestFragment) {
				// the user activates the device admin; the Knox licence that the page asks for next is
				// refused by the Knox stand-in, so the page stays and the test moves the pager on
				shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE))
						.setActiveAdmin(MdmApplication.getInstance().getAdminComponent());
				view.findViewById(IdRes.progressStatusAction).performClick();
				idle();
				assertTrue(currentPage(activity) == page);
				((EnrollmentActivity) activity).onReset();
			}
			idle();
		}
		throw new AssertionError("no passcode page:" + pages);
	}

	private static Session storedSession() {
		return new Session(((MdmApplication) RuntimeEnvironment.getApplication()).getComponent().getCredentialsStore());
	}

	private static Activity launch(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** The next screen the activity opens (intents without a screen, like permission requests, are passed by). */
	private static Intent nextActivity(Activity activity) throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Intent next = nextActivity(activity, 100);
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	private static Intent nextActivity(Activity activity, long sleep) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
				return next;
			}
		}
		Thread.sleep(sleep);
		return null;
	}

	/** Waits until a screen of the given class or an intent of the given action is started. */
	private static void waitForStart(String name) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (started(name)) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError(name + " was not started");
	}

	/** Whether a screen of the given class or an intent of the given action has been started (others started meanwhile are passed by). */
	private static boolean started(String name) {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (name.equals(next.getAction()) || next.getComponent() != null && name.equals(next.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
