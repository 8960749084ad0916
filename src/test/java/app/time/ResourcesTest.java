package app.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import databinding.ActivitySafeModeBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The device-admin receiver that the app's licence start reaches is not in the graph yet (see README).
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void numericIdsAndLayoutsResolve() {
		Context app = RuntimeEnvironment.getApplication();
		// 0x7f10000a is the plural that the code reads as a number for days.
		assertEquals("days", app.getResources().getQuantityString(0x7f10000a, 2));
		assertEquals("2 days", new Duration2(2L * 24 * 60 * 60 * 1000).format(app, 1));

		ActivitySafeModeBinding binding = ActivitySafeModeBinding.inflate(LayoutInflater.from(app));
		assertNotNull(binding.messageText);
		assertNotNull(binding.positiveButton);
	}
}
