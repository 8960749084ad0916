package com.misalia.relution.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.res.IdRes;

import com.misalia.relution.EnrolledApp;


import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	private EnrolledApp app;

	@Before
	public void setUp() throws Exception {
		app = EnrolledApp.start();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void aMessageFromTheServerShowsOnTheMessageScreenAndAnAlertAlsoAsAnAlert() throws Exception {
		// The stand-in queues its welcome message for every device it enrols; the dashboard fetches the actions.
		ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
		Intent message = nextMessageScreen();
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, message).setup().get();
		assertEquals("Welcome", ((TextView) screen.findViewById(IdRes.message_title)).getText().toString());
		assertEquals("This device is now managed.", ((TextView) screen.findViewById(IdRes.message_text)).getText().toString());

		// An alert plays for its duration (AlertWorker) and shows its text on the message screen's alternate layout.
		app.server.queueAction(Map.of("type", "ALERT", "details", Map.of("type", "ALERT", "duration", 5, "notificationTitle", "Fire drill", "notificationText", "Leave the building.")));
		dashboard.pause().resume();
		Intent alert = nextMessageScreen();
		assertEquals(1, alert.getIntExtra("com.misalia.relution.constants.EXTRA_FLAGS", 0));
		MessageActivity alertScreen = Robolectric.buildActivity(MessageActivity.class, alert).setup().get();
		assertEquals("Fire drill", ((TextView) alertScreen.findViewById(IdRes.message_title)).getText().toString());
		assertEquals("Leave the building.", ((TextView) alertScreen.findViewById(IdRes.message_text)).getText().toString());
		List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("alert-worker-tag").get();
		assertEquals(1, work.size());
		assertFalse(work.get(0).getState().isFinished());
		// The alert is running: the server hears that the user is being alerted.
		assertTrue(app.server.getReceivedRequests().stream().anyMatch(r -> r.body().contains("Alerting user for 5000 ms")));
	}

	@Test
	public void anAlertShowsItsNotificationWhenTheAppMayPostNotifications() throws Exception {
		// the user has allowed the app's notifications
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
		ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
		nextMessageScreen();

		app.server.queueAction(Map.of("type", "ALERT", "details", Map.of("type", "ALERT", "duration", 5, "notificationTitle", "Fire drill", "notificationText", "Leave the building.")));
		dashboard.pause().resume();
		nextMessageScreen();

		NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		Notification shown = shadowOf(notifications).getNotification("alert-worker-tag", IdRes.alertNotification);
		assertEquals("Fire drill", shown.extras.getString(Notification.EXTRA_TITLE));
	}

	/** The next message screen the app starts (the stand-in's other actions start other screens). */
	private static Intent nextMessageScreen() throws InterruptedException {
		Intent[] next = new Intent[1];
		EnrolledApp.waitFor(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(MessageActivity.class.getName())) {
					next[0] = i;
					return true;
				}
			}
			return false;
		});
		return next[0];
	}

	@Test
	public void withoutTextsTheMessageScreenShowsItsDefaults() {
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("Message", ((TextView) screen.findViewById(IdRes.message_title)).getText().toString());
		assertEquals("You have a new message.", ((TextView) screen.findViewById(IdRes.message_text)).getText().toString());
	}

}
