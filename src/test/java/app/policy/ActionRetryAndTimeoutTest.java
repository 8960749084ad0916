package app.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import app.action3.MdmActionLogger;

import com.google.firebase.messaging.RemoteMessage;
import com.misalia.relution.EnrolledApp;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.services.GcmMessageService;
import com.misalia.relution.ui.activities.ActionsActivity;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

/**
 * The retry and timeout rules of stored actions: a suspended action waits for its retry date, and
 * an action run after its timeout date ends with the timeout error; a push that comes in while the
 * stored actions are processed is run.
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
		screen.actionManager.processStoredActions();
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
		screen.actionManager.processStoredActions();
		EnrolledApp.await(() -> "ERROR".equals(enrolled.serverState(migrate)), 20000);
		assertEquals(408, ((Number) enrolled.serverAction(migrate).get("errorCode")).intValue());
	}

	@Test
	public void aPushWhileTheStoredActionsAreProcessedIsRun() throws Exception {
		// a suspended action with a retry date to come (as a back-off sets it) is stored
		String migrate = enrolled.queueAction("MIGRATE", Map.of("from", "com.misalia.relution.heinekingmedia", "to", "org.example.target"));
		enrolled.poll();
		ActionsActivity screen = Robolectric.buildActivity(ActionsActivity.class).setup().get();
		ActionModel stored = screen.actionDao.findByUuid(migrate);
		stored.setRetryDate(System.currentTimeMillis() + 3_600_000L);
		screen.actionDao.insert(stored);

		// the stored actions are processed on one thread while a push comes in on another
		String ping = enrolled.queueAction("PING", null);
		GcmMessageService service = Robolectric.buildService(GcmMessageService.class).create().get();
		ThreadMXBean threads = ManagementFactory.getThreadMXBean();
		CountDownLatch read = new CountDownLatch(1);
		CountDownLatch queueing = new CountDownLatch(1);
		Thread processing = new Thread(screen.actionManager::processStoredActions);
		Thread pushing = new Thread(() -> {
			try {
				read.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return;
			}
			service.onMessageReceived(new RemoteMessage(
					Map.of("uuid", ping, "type", "PING", "relutionDeviceId", enrolled.deviceUuid), System.currentTimeMillis()));
		});
		processing.setDaemon(true);
		pushing.setDaemon(true);
		// the test's latch, in the log lines: the processing, past its read of the stored actions,
		// waits until the push queues its action; the push, while it queues, waits until the
		// processing, done with the stored actions, is told its queue is idle and waits for the
		// action manager
		Timber.Tree meet = new Timber.Tree() {
			@Override
			protected void log(int priority, String tag, String message, Throwable t) {
				try {
					if (Thread.currentThread() == processing && message.contains("not queued") && read.getCount() > 0) {
						read.countDown();
						queueing.await(20, TimeUnit.SECONDS);
					} else if (Thread.currentThread() == pushing && message.startsWith("Queueing action")) {
						queueing.countDown();
						long end = System.currentTimeMillis() + 20000;
						while (threads.getThreadInfo(processing.getId()).getLockOwnerId() != pushing.getId() && System.currentTimeMillis() < end) {
							Thread.sleep(10);
						}
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		};
		Timber.plant(meet);
		try {
			processing.start();
			pushing.start();
			EnrolledApp.await(() -> threads.findDeadlockedThreads() != null || "EXECUTED".equals(enrolled.serverState(ping)), 30000);
			assertNull("the action manager and its queue lock each other", threads.findDeadlockedThreads());
		} finally {
			Timber.uproot(meet);
		}
	}
}
