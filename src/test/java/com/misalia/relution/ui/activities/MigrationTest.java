package com.misalia.relution.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.layout.DetailCardBinding;
import app.res.IdRes;

import com.misalia.relution.EnrolledApp;
import com.misalia.relution.model.entities.MigrationInfo;
import com.misalia.relution.services.MigrationService;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Migration: the old app hands its enrolment to this app through the intent of MigrationActivity
 * (as MigrateAction builds it); the migration page starts MigrationService, which takes the
 * enrolment over at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

	private static final String OLD_APP = "com.misalia.relution.heinekingmedia";

	private EnrolledApp app;
	private Application context;
	private ActivityController<MigrationActivity> screen;
	private ServiceController<MigrationService> service;

	@Before
	public void setUp() throws Exception {
		app = EnrolledApp.connect();
		context = RuntimeEnvironment.getApplication();
		// granted permissions leave their pages out
		shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.SYSTEM_ALERT_WINDOW,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		// the screen and the service leave the app's event bus
		if (service != null) {
			service.destroy();
		}
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		app.stop();
	}

	@Test
	public void migrationFromTheIntentTakesTheOldAppsEnrolmentOver() throws Exception {
		String deviceUuid = UUID.randomUUID().toString();
		String deviceToken = enrolOldApp(deviceUuid);
		MigrationActivity activity = launch(migrationIntent(deviceUuid, deviceToken));
		shadowOf(Looper.getMainLooper()).idle();

		// the session, credentials and server of the old app are taken over and kept for the next start
		assertEquals(deviceToken, EnrolledApp.get(SecurityStorage.class).loadCredentials().getDeviceToken());
		assertEquals(app.serverUrl, EnrolledApp.get(RelutionRequestFactory.class).getBaseUrl());
		assertEquals(OLD_APP, context.getSharedPreferences(MigrationInfo.EXTRA, 0).getString(MigrationInfo.FROM_PACKAGE_NAME, null));

		// the migration page starts the service, which fetches the policy as the migrated device
		DetailCardBinding page = showMigrationPage(activity);
		Intent start = awaitStartedService(activity);
		service = Robolectric.buildService(MigrationService.class, start).create().startCommand(0, 1);
		// the running notification tells of the move, not of a failure
		assertEquals(context.getString(com.misalia.relution.R.string.migration_title, context.getApplicationInfo().loadLabel(context.getPackageManager())),
			String.valueOf(shadowOf(service.get()).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE)));
		EnrolledApp.await(() -> shadowOf(service.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.server.getReceivedRequests().stream().anyMatch(r -> r.path().endsWith("/policy")
			&& deviceToken.equals(r.headers().get("Relution-Device-Key"))));
		assertEquals(context.getString(com.misalia.relution.R.string.migrationCompletedMessage), page.footerView.getText().toString());
		assertEquals("0f1e2d3c-0000-4000-8000-000000000100", context.getSharedPreferences("com.misalia.relution.model.security.Session", 0)
			.getString("com.misalia.relution.model.security.Session.mEnrollmentUuid", null));

		// finishing tells the old app and drops the migration info
		page.actionButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent finalize = last(shadowOf(context).getBroadcastIntents());
		assertEquals("com.misalia.relution.model.constants.FINALIZE_MIGRATION", finalize.getAction());
		assertEquals(OLD_APP, finalize.getComponent().getPackageName());
		assertNotNull(finalize.getParcelableExtra(MigrationInfo.EXTRA));
		assertTrue(context.getSharedPreferences(MigrationInfo.EXTRA, 0).getAll().isEmpty());
	}

	@Test
	public void withoutMigrationInfoOnlyTheMigrationPageIsShownAndNothingIsTakenOver() {
		MigrationActivity activity = launch(new Intent(context, MigrationActivity.class));
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = activity.findViewById(IdRes.pager_tabs_pager);
		assertEquals(1, pager.getAdapter().getCount());
		assertFalse(EnrolledApp.get(SecurityStorage.class).loadCredentials().hasEnrollment());
		assertTrue(context.getSharedPreferences(MigrationInfo.EXTRA, 0).getAll().isEmpty());
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void aDeviceTheServerDoesNotKnowEndsInTheFailureNotification() throws Exception {
		MigrationActivity activity = launch(migrationIntent(UUID.randomUUID().toString(), "unknown-token"));
		DetailCardBinding page = showMigrationPage(activity);
		service = Robolectric.buildService(MigrationService.class, awaitStartedService(activity)).create().startCommand(0, 1);
		EnrolledApp.await(() -> shadowOf(service.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();

		Notification failure = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
			.getNotification(IdRes.migrationFailureNotificationId);
		assertNotNull(failure);
		// the notification opens the migration again, with its info
		Intent retry = shadowOf(failure.contentIntent).getSavedIntent();
		assertEquals(MigrationActivity.class.getName(), retry.getComponent().getClassName());
		assertNotNull(retry.getParcelableExtra(MigrationInfo.EXTRA));
		assertEquals(context.getString(com.misalia.relution.R.string.migration_failed), page.footerView.getText().toString());

		// the kept migration info brings the next start of the app back to the migration
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MigrationActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getParcelableExtra(MigrationInfo.EXTRA));
	}

	private MigrationActivity launch(Intent intent) {
		screen = Robolectric.buildActivity(MigrationActivity.class, intent).setup();
		return screen.get();
	}

	@Test
	public void offlineTheMigrationWaitsForTheConnection() throws Exception {
		String deviceUuid = UUID.randomUUID().toString();
		Intent intent = migrationIntent(deviceUuid, enrolOldApp(deviceUuid));
		launch(intent);
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		int requests = app.server.getReceivedRequests().size();

		service = Robolectric.buildService(MigrationService.class, new Intent(context, MigrationService.class).putExtras(intent))
			.create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(requests, app.server.getReceivedRequests().size());

		// back online, the data state receiver tells of it and the migration runs
		shadowOf(connectivity).setActiveNetworkInfo(network);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		EnrolledApp.await(() -> shadowOf(service.get()).isStoppedBySelf());
		assertTrue(app.server.getReceivedRequests().stream().anyMatch(r -> r.path().endsWith("/policy")));
		assertNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(IdRes.migrationFailureNotificationId));
	}

	/** The old app's enrolment at the server (as the old app made it); returns its device key. */
	private String enrolOldApp(String deviceUuid) throws Exception {
		HttpResponse<String> enrolled = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
				URI.create(app.serverUrl + "/api/v1/devices/enrollByPasscode/123456?hashcode=" + deviceUuid))
			.POST(HttpRequest.BodyPublishers.ofString("{\"platform\":\"ANDROID\"}")).build(), HttpResponse.BodyHandlers.ofString());
		return enrolled.headers().firstValue("Relution-Device-Key").orElseThrow();
	}

	/** The intent the old app's MigrateAction sends: the migration info of its session. */
	private Intent migrationIntent(String deviceUuid, String deviceToken) {
		SharedPreferences old = context.getSharedPreferences("old-app", Context.MODE_PRIVATE);
		old.edit().putString(MigrationInfo.FROM_PACKAGE_NAME, OLD_APP)
			.putString(MigrationInfo.TO_PACKAGE_NAME, context.getPackageName())
			.putInt(MigrationInfo.FROM_VERSION_CODE, 300021371)
			.putString(MigrationInfo.EXTRA_SERVER_URL, app.serverUrl)
			.putString(MigrationInfo.EXTRA_DEVICE_UUID, deviceUuid)
			.putString(MigrationInfo.EXTRA_DEVICE_TOKEN, deviceToken)
			.putString(MigrationInfo.EXTRA_DEVICE_TOKEN_ID, "key-id")
			.putString(MigrationInfo.EXTRA_ENROLLMENT_UUID, "0f1e2d3c-0000-4000-8000-000000000100")
			.commit();
		Intent intent = new Intent(context, MigrationActivity.class);
		MigrationInfo.from(old).addTo(intent);
		return intent;
	}

	/** Moves to the last page, the migration page, as the pages before it do when they are done. */
	private static DetailCardBinding showMigrationPage(MigrationActivity activity) {
		ViewPager pager = activity.findViewById(IdRes.pager_tabs_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
		return DetailCardBinding.bind(last(pages).getView());
	}

	private static Intent awaitStartedService(MigrationActivity activity) throws InterruptedException {
		EnrolledApp.await(() -> shadowOf(activity).peekNextStartedService() != null);
		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals(MigrationService.class.getName(), start.getComponent().getClassName());
		return start;
	}

	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}
}
