package com.misalia.relution.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.dao.ActionDao;
import app.policy.ActionHandler;

import com.misalia.relution.EnrolledApp;
import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

	@Test
	public void theComplianceHistoryJobSendsTheHistory() throws Exception {
		EnrolledApp app = EnrolledApp.enrol(null);
		try {
			EnrolledApp.idle(1000);
			assertFalse(app.server.getViolationHistories().containsKey(app.deviceUuid));

			// job 11: what TimerScheduler.scheduleComplianceHistorySend schedules
			TimerService service = Robolectric.buildService(TimerService.class).create().get();
			TimerService.runJob(service, null, 11);
			EnrolledApp.waitFor(() -> app.server.getViolationHistories().containsKey(app.deviceUuid));
			assertTrue(!((List<?>) app.server.getViolationHistories().get(app.deviceUuid)).isEmpty());
		} finally {
			app.stop();
		}
	}

	@Test
	public void theActionStateRetryJobSendsAStateThatCouldNotBeSentOffline() throws Exception {
		EnrolledApp app = EnrolledApp.start();
		try {
			// the target app of the migration is not installed: the action is delivered and suspended
			String migrate = app.queueAction("MIGRATE", Map.of("from", "com.misalia.relution.heinekingmedia", "to", "org.example.target"));
			app.poll();
			assertEquals("DELIVERED", app.serverState(migrate));

			// offline, the action runs past its timeout date: its ERROR state cannot be sent
			ConnectivityManager connectivity = app.app.getSystemService(ConnectivityManager.class);
			NetworkInfo network = connectivity.getActiveNetworkInfo();
			shadowOf(connectivity).setActiveNetworkInfo(null);
			ActionDao actions = EnrolledApp.get(ActionDao.class);
			ActionModel stored = actions.findByUuid(migrate);
			stored.setTimeoutDate(System.currentTimeMillis() - 1000);
			actions.insert(stored);
			EnrolledApp.get(ActionHandler.class).processStoredActions();
			EnrolledApp.idle(1000);
			assertEquals("DELIVERED", app.serverState(migrate));

			// back online, job 14 (what TimerScheduler.scheduleSendActionStateRetry schedules) sends it
			shadowOf(connectivity).setActiveNetworkInfo(network);
			TimerService service = Robolectric.buildService(TimerService.class).create().get();
			TimerService.runJob(service, null, 14);
			EnrolledApp.await(() -> "ERROR".equals(app.serverState(migrate)), 20000);
		} finally {
			app.stop();
		}
	}
}
