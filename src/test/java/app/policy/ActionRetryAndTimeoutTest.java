package app.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import app.action3.MdmActionLogger;

import com.misalia.relution.EnrolledApp;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.ui.activities.ActionsActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The retry and timeout rules of stored actions: a suspended action waits for its retry date, and
 * an action run after its timeout date ends with the timeout error.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionRetryAndTimeoutTest {

	private EnrolledApp enrolled;

	@Before
	public void enrol() throws Exception {
		enrolled = EnrolledApp.start();
	}

	@After
	public void stop() {
		enrolled.stop();
	}

	/** How often the action began to execute, as its own log (the action screens show it) has it. */
	private static long executions(ActionModel action) {
		return MdmActionLogger.loadLogs(action).stream().filter(e -> "Begin execution".equals(e.getMessage())).count();
	}

	@Test
	public void aSuspendedActionWaitsForItsRetryDateAndTimesOut() throws Exception {
		// the target app of the migration is not installed: the action is suspended for a retry
		String migrate = enrolled.queueAction("MIGRATE", Map.of("from", "com.misalia.relution.heinekingmedia", "to", "org.example.target"));
		enrolled.poll();

		ActionsActivity screen = Robolectric.buildActivity(ActionsActivity.class).setup().get();
		ActionModel stored = screen.actionDao.findByUuid(migrate);
		assertEquals("DELIVERED", stored.getState());
		assertEquals("DELIVERED", enrolled.serverState(migrate));
		long runs = executions(stored);
		assertEquals(1, runs);

		// with a retry date to come (as a back-off sets it) the stored action is not run again
		stored.setRetryDate(System.currentTimeMillis() + 3_600_000L);
		screen.actionDao.insert(stored);
		screen.actionManager.clear();
		Thread.sleep(1500);
		EnrolledApp.await(() -> true, 1000);
		assertEquals(runs, executions(stored));
		// instead, processing the actions is scheduled for then (the timer's process-actions job)
		JobScheduler jobs = (JobScheduler) enrolled.app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		JobInfo processActions = jobs.getPendingJob(8);
		assertTrue(processActions != null && processActions.getMinLatencyMillis() > 3_000_000L);

		// once the retry date has passed the processing (as the timer's job runs it) runs it; past its timeout date it fails with the timeout error
		stored = screen.actionDao.findByUuid(migrate);
		stored.setRetryDate(System.currentTimeMillis() - 1000);
		stored.setTimeoutDate(System.currentTimeMillis() - 1000);
		screen.actionDao.insert(stored);
		screen.actionManager.clear();
		EnrolledApp.await(() -> "ERROR".equals(enrolled.serverState(migrate)), 20000);
		assertEquals(408, ((Number) enrolled.serverAction(migrate).get("errorCode")).intValue());
	}
}
