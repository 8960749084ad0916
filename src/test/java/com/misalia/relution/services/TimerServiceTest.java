package com.misalia.relution.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misalia.relution.EnrolledApp;

import java.util.List;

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
}
