package com.misalia.relution.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import app.events.ControlEvent;
import app.res.IdRes;
import app.policy.DeviceEnrollmentManager;
import app.policy.ViolationHistorySender;

import com.misalia.relution.EnrolledApp;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.services.SseForegroundService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The receivers of the enrolled app, each on the broadcast the manifest registers it for.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private static final int COMPLIANCE_CHECK_JOB = 1;
	private static final int PROCESS_ACTIONS_JOB = 8;

	private Application context;
	private JobScheduler jobs;
	private EnrolledApp app;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		jobs = context.getSystemService(JobScheduler.class);
	}

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void bootRestartsTheBackgroundWorkOfTheEnrolledDevice() throws Exception {
		app = EnrolledApp.enrol();
		jobs.cancelAll();
		int policyFetches = count("/policy");

		send(new Intent(Intent.ACTION_BOOT_COMPLETED));

		assertNotNull(jobs.getPendingJob(COMPLIANCE_CHECK_JOB));
		assertEquals(SseForegroundService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
		EnrolledApp.await(() -> count("/policy") > policyFetches);
	}

	@Test
	public void disablingTheDeviceAdminIsReportedToTheServer() throws Exception {
		app = EnrolledApp.enrol();
		send(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
		EnrolledApp.await(() -> String.valueOf(app.server.getViolationHistories()).contains("The user has disabled the device administrator."));
	}

	@Test
	public void enablingTheDeviceAdminAsksForTheKnoxLicence() throws Exception {
		app = EnrolledApp.enrol();
		send(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
		// the Knox stand-in refuses the licence: it stays in force
		assertFalse(MdmApplication.isLicenseValid());
		EnrolledApp.get(ViolationHistorySender.class).send(true);
		EnrolledApp.await(() -> String.valueOf(app.server.getViolationHistories()).contains("Asked user to accept Knox enterprise license"));
	}

	@Test
	public void powerConnectionIsPosted() {
		ControlEvents events = new ControlEvents();
		EventBus.getDefault().register(events);
		try {
			send(new Intent(Intent.ACTION_POWER_CONNECTED));
			send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		} finally {
			EventBus.getDefault().unregister(events);
		}
		// 1: stop (charging), 0: start (on battery)
		assertEquals(List.of(1, 0), events.types);
	}

	@Test
	public void theDataStateIsRecordedAndPendingRequestsResumeOnceOnline() throws Exception {
		app = EnrolledApp.enrol();
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(2, MdmApplication.getPreferences().getInt("com.misalia.relution.receiver.DataStateReceiver.lastDeviceState", -1));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(0, MdmApplication.getPreferences().getInt("com.misalia.relution.receiver.DataStateReceiver.lastDeviceState", -1));
		assertFalse(MdmApplication.getPreferences().getBoolean("com.misalia.relution.receiver.DataStateReceiver.isNetworkConnected", true));

		// offline, the device info waits as a pending request
		int deviceUpdates = count("PUT", "/currentDevice");
		EnrolledApp.get(DeviceEnrollmentManager.class).sendDeviceInfo(0, null);

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
			ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(1, MdmApplication.getPreferences().getInt("com.misalia.relution.receiver.DataStateReceiver.lastDeviceState", -1));
		assertTrue(MdmApplication.getPreferences().getBoolean("com.misalia.relution.receiver.DataStateReceiver.isNetworkConnected", false));
		EnrolledApp.await(() -> count("PUT", "/currentDevice") > deviceUpdates);
	}

	@Test
	public void anInstalledOrRemovedAppMakesTheEnrolledDeviceCheckItsCompliance() throws Exception {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app"));
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app"));
		jobs.cancelAll();
		deliverPackageBroadcast(added);
		assertNull(jobs.getPendingJob(COMPLIANCE_CHECK_JOB));

		app = EnrolledApp.enrol();
		jobs.cancelAll();
		deliverPackageBroadcast(added);
		assertNotNull(jobs.getPendingJob(COMPLIANCE_CHECK_JOB));

		jobs.cancelAll();
		deliverPackageBroadcast(removed);
		assertNotNull(jobs.getPendingJob(COMPLIANCE_CHECK_JOB));
	}

	@Test
	public void theMigratedAppsFinalizeBroadcastCompletesTheMigration() {
		jobs.cancelAll();
		send(new Intent(ApplicationInstallationReceiver.ACTION_FINALIZE_MIGRATION)
			.setComponent(new ComponentName(context, ApplicationInstallationReceiver.class)));
		assertTrue(MdmApplication.getPreferences().getBoolean(ApplicationInstallationReceiver.ACTION_FINALIZE_MIGRATION, false));
		// the actions are processed at once, so the pending migrate action completes
		assertNotNull(jobs.getPendingJob(PROCESS_ACTIONS_JOB));
	}

	@Test
	public void aKnoxCloudLaunchWithoutItsEnrolmentDataSaysSo() {
		send(new Intent("com.sec.enterprise.knox.intent.action.LAUNCH_APP"));
		Notification missing = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(IdRes.umc_notification);
		assertEquals(context.getString(com.misalia.relution.R.string.umc_enrollment_missing),
			String.valueOf(missing.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	public static class ControlEvents {
		final List<Integer> types = new ArrayList<>();

		@Subscribe
		public void onEvent(ControlEvent event) {
			types.add(event.eventType);
		}
	}

	private void send(Intent intent) {
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The manifest's filter (with its package: data) takes the broadcast; Robolectric registers
	 * manifest receivers by their actions only, so the broadcast goes to the registered receiver.
	 */
	private void deliverPackageBroadcast(Intent intent) {
		assertEquals(ApplicationInstallationReceiver.class.getName(), EnrolledApp.deliverPackageBroadcast(intent));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int count(String pathEnd) {
		return count("GET", pathEnd);
	}

	private int count(String method, String pathEnd) {
		return (int) app.server.getReceivedRequests().stream().filter(r -> r.method().equals(method) && r.path().endsWith(pathEnd)).count();
	}
}
