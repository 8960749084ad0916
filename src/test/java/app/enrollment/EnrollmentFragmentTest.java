package app.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.misalia.relution.EnrolledApp.currentPage;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.R;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.ui.activities.AcceptTermsAndConditionsActivity;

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
	public void theServersEnrolmentForTheUserComesWithTheLoginOnceItsLegalTermIsAccepted() throws Exception {
		submit("http://127.0.0.1:" + server.getPort(), "reader", "reader-password");

		// the server's open legal term opens the terms screen, whose term page shows it rendered
		ShadowActivity host = shadowOf(activity);
		waitFor(() -> host.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
		FragmentActivity terms = Robolectric.buildActivity(AcceptTermsAndConditionsActivity.class, started.intent).setup().get();
		Fragment page;
		while (!((page = currentPage(terms)) instanceof LegalTermFragment)) {
			page.getView().findViewById(R.id.button_positive).performClick(); // terms of use, crash reports
			shadowOf(Looper.getMainLooper()).idle();
		}
		RecyclerView list = page.getView().findViewById(R.id.legal_term_list);
		waitFor(() -> list.getChildCount() > 0);
		Spanned text = (Spanned) ((TextView) list.getChildAt(0)).getText();
		assertTrue(text.toString().contains("This device is managed by Example Organization."));
		int word = text.toString().indexOf("managed");
		StyleSpan bold = text.getSpans(word, word + 7, StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals("managed", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
		assertFalse(text.toString().contains("*"));
		((CheckBox) page.getView().findViewById(R.id.legal_term_checkbox)).setChecked(true);
		page.getView().findViewById(R.id.button_positive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(terms.isFinishing());
		host.receiveResult(started.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());

		waitFor(() -> form.getEnrollmentInfo().getPasscode() != null);
		assertTrue(server.getReceivedRequests().stream().anyMatch(r -> r.path().endsWith("/authentication/login")
				&& r.body().contains("\"acceptedTerms\":[{\"type\":\"EULA\",\"version\":2,\"action\":\"ACCEPT\"}]")));
		assertEquals("246810", form.getEnrollmentInfo().getPasscode());
		assertEquals("http://127.0.0.1:" + server.getPort(), form.getEnrollmentInfo().getServerUrl());
	}

	@Test
	public void theLogoutRequestCarriesTheSessionItEnds() throws Exception {
		submit("http://127.0.0.1:" + server.getPort(), "demo", "demo-password");
		waitFor(() -> form.getEnrollmentInfo().getPasscode() != null);

		MdmApplication.getInstance().logOut(null);
		waitFor(() -> server.getReceivedRequests().stream().anyMatch(r -> r.path().endsWith("/authentication/logout")));
		assertTrue(server.getReceivedRequests().stream().anyMatch(r -> r.path().endsWith("/authentication/logout")
				&& r.headers().getOrDefault("Cookie", "").contains("JSESSIONID=")));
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

	@Test
	public void leavingTheAutoEnrolmentPageBeforeTheServerAnswersIsHarmless() throws Exception {
		server.stop();
		server = new MdmServer(0, EnrolledApp.data("enrollments.json", "{\"passcodes\":[{\"uuid\":\"0f1e2d3c-0000-4000-8000-000000000102\","
				+ "\"passcode\":\"135790\",\"platform\":\"ANDROID\",\"type\":\"PASSCODE\",\"validTo\":1}]}"));
		server.start();
		AutoEnrollmentFragment page = new AutoEnrollmentFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		((TextView) page.getView().findViewById(R.id.prefix_input)).setText("http://127.0.0.1:" + server.getPort());
		((TextView) page.getView().findViewById(R.id.username_input)).setText("135790");
		page.getView().findViewById(R.id.button).performClick();

		// the user leaves the page before the server answers (an expired passcode)
		activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
		waitFor(() -> server.getReceivedRequests().stream().anyMatch(r -> r.path().endsWith("/passcode/135790")));
		EnrolledApp.idle(1000);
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
