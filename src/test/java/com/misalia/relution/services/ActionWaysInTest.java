package com.misalia.relution.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.kiosk3.ActionsAdapter;
import app.res.IdRes;

import com.misalia.relution.EnrolledApp;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.ui.activities.ActionDetailActivity;
import com.misalia.relution.ui.activities.ActionInfoActivity;
import com.misalia.relution.ui.activities.ActionsActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ways an action reaches the app (a poll, a server-sent event, a push message): each one is
 * stored, run by its own action class, and its result is posted to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionWaysInTest {

	private EnrolledApp enrolled;

	@Before
	public void enrol() throws Exception {
		enrolled = EnrolledApp.start();
	}

	@After
	public void stop() {
		enrolled.stop();
	}

	private WorkInfo.State workState(UUID id) {
		try {
			return WorkManager.getInstance(enrolled.app).getWorkInfoById(id).get().getState();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aPolledActionIsRunReportedAndListed() throws Exception {
		String ping = enrolled.queueAction("PING", null);

		// the action worker, as the periodic request of the action scheduler runs it
		OneTimeWorkRequest request = OneTimeWorkRequest.from(ActionWorker.class);
		WorkManager.getInstance(enrolled.app).enqueue(request);

		EnrolledApp.await(() -> workState(request.getId()) == WorkInfo.State.SUCCEEDED, 30000);
		assertEquals("EXECUTED", enrolled.serverState(ping));
		assertEquals("pong", enrolled.serverAction(ping).get("comment"));

		// the actions screen shows the stored actions as rows, with their state (pings are not listed)
		ActionsActivity screen = Robolectric.buildActivity(ActionsActivity.class).setup().get();
		RecyclerView list = screen.findViewById(IdRes.recycler_view);
		EnrolledApp.await(() -> list.getChildCount() == 2, 5000);
		Map<String, String> states = new HashMap<>();
		for (ActionModel action : ((ActionsAdapter) list.getAdapter()).getCurrentList()) states.put(action.getType(), action.getState());
		assertEquals("EXECUTED", states.get("MESSAGE"));
		assertEquals("EXECUTED", states.get("OPEN_FILE"));

		// tapping the message's row opens its details with the state history the app logged
		for (int i = 0; i < list.getChildCount(); i++) if (((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString().equals("Message")) list.getChildAt(i).performClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		ActionDetailActivity detail = Robolectric.buildActivity(ActionDetailActivity.class, details).setup().get();
		RecyclerView history = detail.findViewById(IdRes.action_history_list);
		assertTrue(history.getAdapter().getItemCount() > 3);
		assertTrue(((TextView) detail.findViewById(IdRes.action_status)).getText().toString().contains("Welcome"));
	}

	@Test
	public void aServerSentEventBringsTheActionIn() throws Exception {
		// the SSE worker, as the periodic SSE request runs it, connects and waits for events
		OneTimeWorkRequest request = OneTimeWorkRequest.from(SseWorker.class);
		WorkManager.getInstance(enrolled.app).enqueue(request);
		EnrolledApp.await(() -> enrolled.server.getReceivedRequests().stream().anyMatch(r -> r.path().endsWith("/action/notify")), 20000);
		// the fetch that follows opening the stream runs the actions handed out at enrolment
		EnrolledApp.await(() -> "EXECUTED".equals(enrolled.serverState("0f1e2d3c-0000-4000-8000-000000000300")), 30000);

		String ping = enrolled.queueAction("PING", null);
		EnrolledApp.await(() -> "EXECUTED".equals(enrolled.serverState(ping)), 30000);
	}

	@Test
	public void aPushMessageBringsTheActionIn() throws Exception {
		String message = enrolled.queueAction("MESSAGE", Map.of("type", "MESSAGE", "title", "Hello", "content", "From the push", "messageType", 0, "time", 0));

		Intent push = new Intent(enrolled.app, GcmMessageService.class)
				.putExtra("uuid", message)
				.putExtra("type", "MESSAGE")
				.putExtra("relutionDeviceId", enrolled.deviceUuid)
				.putExtra("details", "{\"type\":\"MESSAGE\",\"title\":\"Hello\",\"content\":\"From the push\",\"messageType\":0,\"time\":0}");
		Robolectric.buildService(GcmMessageService.class, push).create().startCommand(0, 1);

		EnrolledApp.await(() -> "EXECUTED".equals(enrolled.serverState(message)), 20000);
		assertTrue(String.valueOf(enrolled.serverAction(message).get("comment")).contains("From the push"));
	}

	@Test
	public void theActionInfoScreenFetchesTheActionsWhenShown() throws Exception {
		String ping = enrolled.queueAction("PING", null);

		ActionInfoActivity screen = Robolectric.buildActivity(ActionInfoActivity.class).setup().get();

		EnrolledApp.await(() -> "EXECUTED".equals(enrolled.serverState(ping)), 20000);
		// the screen lists the push and action timing rows once the fetch is done
		RecyclerView rows = screen.findViewById(IdRes.refresh_list_recycler_view);
		EnrolledApp.await(() -> rows.getAdapter().getItemCount() > 0, 5000);
	}
}
