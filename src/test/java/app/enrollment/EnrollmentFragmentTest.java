package app.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.misalia.relution.R;
import com.misalia.relution.model.entities.EnrollmentInfo;

import com.misalia.relution.EnrolledApp;
import standin.server.MdmServer;

@RunWith(RobolectricTestRunner.class)
public class EnrollmentFragmentTest {

	private MdmServer server;
	private FragmentActivity activity;
	private EnrollmentFragment form;

	@Before
	public void showTheLoginForm() throws Exception {
		server = new MdmServer(0, Path.of("stubs/server/data"));
		server.start();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.setTheme(R.style.AppTheme);
		form = new EnrollmentFragment();
		form.setEnrollmentInfo(new EnrollmentInfo.Builder().build());
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
	}

	@After
	public void stopServer() {
		server.stop();
		EnrolledApp.clearEventBus();
	}

	@Test
	public void theServersEnrolmentForTheUserComesWithTheLogin() throws Exception {
		submit("http://127.0.0.1:" + server.getPort(), "demo", "demo-password");

		waitFor(() -> form.getEnrollmentInfo().getPasscode() != null);
		assertEquals("246810", form.getEnrollmentInfo().getPasscode());
		assertEquals("http://127.0.0.1:" + server.getPort(), form.getEnrollmentInfo().getServerUrl());
	}

	@Test
	public void emptyFieldsAndWrongCredentialsGiveTheFormsMessages() throws Exception {
		TextView url = field(R.id.url_container);
		TextView user = field(R.id.email_container);

		submit("", "demo", "demo-password");
		assertEquals(activity.getString(R.string.err_messenger_url_empty), String.valueOf(url.getError()));
		submit("http://127.0.0.1:" + server.getPort(), "", "demo-password");
		assertEquals(activity.getString(R.string.err_messenger_username_empty), String.valueOf(user.getError()));
		assertTrue(server.getReceivedRequests().isEmpty());

		submit("http://127.0.0.1:" + server.getPort(), "demo", "wrong");
		user.setError(null);
		waitFor(() -> user.getError() != null);
		assertEquals(activity.getString(R.string.msg_relution_err_enroll_wrong_credentials), String.valueOf(user.getError()));
		assertNull(form.getEnrollmentInfo().getPasscode());
	}

	private void submit(String serverUrl, String user, String password) {
		field(R.id.url_container).setText(serverUrl);
		field(R.id.email_container).setText(user);
		field(R.id.password_container).setText(password);
		form.getView().findViewById(R.id.enroll_button).performClick();
	}

	private TextView field(int id) {
		return form.getView().findViewById(id);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
