package app.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void aSuspendedActionWaitsForItsRetryDateAndTimesOut() throws Exception {
		// the target app of the migration is not installed: the action is suspended for a retry
		String migrate = enrolled.queueAction("MIGRATE", Map.of("from", "com.misalia.relution.heinekingmedia", "to", "org.example.target"));
		enrolled.poll();

		ActionsActivity screen = Robolectric.buildActivity(ActionsActivity.class).setup().get();
		ActionModel stored = screen.actionDao.findByUuid(migrate);
		assertEquals("DELIVERED", stored.getState());
		assertEquals(1, stored.getRetryCount());
		assertTrue(stored.getRetryDate() > System.currentTimeMillis());
		Object reported = enrolled.serverAction(migrate).get("modificationDate");

		// before its retry date the stored action is not run again
		screen.actionManager.clear();
		enrolled.poll();
		assertEquals(reported, enrolled.serverAction(migrate).get("modificationDate"));
		assertEquals(1, screen.actionDao.findByUuid(migrate).getRetryCount());

		// once the retry date has passed it runs; past its timeout date it fails with the timeout error
		stored = screen.actionDao.findByUuid(migrate);
		stored.setRetryDate(System.currentTimeMillis() - 1000);
		stored.setTimeoutDate(System.currentTimeMillis() - 1000);
		screen.actionDao.insert(stored);
		screen.actionManager.clear();
		EnrolledApp.await(() -> "ERROR".equals(enrolled.serverState(migrate)), 20000);
		assertEquals(408, ((Number) enrolled.serverAction(migrate).get("errorCode")).intValue());
	}
}
