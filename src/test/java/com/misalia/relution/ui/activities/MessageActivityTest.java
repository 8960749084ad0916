package com.misalia.relution.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.action2.BaseActionFactory;
import app.res.IdRes;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.ActionResult;
import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Messages and alerts from the server, run by the action factory the app's action manager uses
 * (the server's action list itself is read by the actions part of the app).
 */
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
	public void aMessageShowsOnTheMessageScreenAndAnAlertAlsoAsAnAlert() throws Exception {
		ActionResult result = run("MESSAGE", "title", "Welcome", "content", "This device is now managed.");
		assertTrue(result.isCompleted());
		Intent message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, message).setup().get();
		assertEquals("Welcome", ((TextView) screen.findViewById(IdRes.message_title)).getText().toString());
		assertEquals("This device is now managed.", ((TextView) screen.findViewById(IdRes.message_text)).getText().toString());

		// An alert plays for its duration (AlertWorker) and shows its text on the message screen's alternate layout.
		// The app is in the foreground, so the alert's screen may open.
		Robolectric.buildActivity(DashboardActivity.class).setup();
		assertFalse(run("ALERT", "duration", 5, "notificationTitle", "Fire drill", "notificationText", "Leave the building.").isCompleted());
		Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), alert.getComponent().getClassName());
		MessageActivity alertScreen = Robolectric.buildActivity(MessageActivity.class, alert).setup().get();
		assertEquals("Fire drill", ((TextView) alertScreen.findViewById(IdRes.message_title)).getText().toString());
		assertEquals("Leave the building.", ((TextView) alertScreen.findViewById(IdRes.message_text)).getText().toString());
		List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("alert-worker-tag").get();
		assertEquals(1, work.size());
		assertFalse(work.get(0).getState().isFinished());
	}

	@Test
	public void withoutTextsTheMessageScreenShowsItsDefaults() {
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("Message", ((TextView) screen.findViewById(IdRes.message_title)).getText().toString());
		assertEquals("You have a new message.", ((TextView) screen.findViewById(IdRes.message_text)).getText().toString());
	}

	private static ActionResult run(String type, Object... arguments) throws Exception {
		Action.ActionMap map = new Action.ActionMap();
		for (int i = 0; i < arguments.length; i += 2) {
			map.put((String) arguments[i], arguments[i + 1]);
		}
		BaseActionFactory factory = EnrolledApp.get("baseActionFactoryProvider");
		return factory.createAction(new ActionModel(type, map), null).execute();
	}
}
