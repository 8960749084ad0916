package com.misalia.relution.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.res.IdRes;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

	private static final String EXTRA_PASSWORD = "com.misalia.relution.constants.EXTRA_PASSWORD";
	private static final String EXTRA_MAX_RETRY = "com.misalia.relution.constants.EXTRA_MAX_RETRY";

	@Test
	public void theRightPasscodeIsAccepted() {
		PasscodeActivity screen = launch("4711");
		enter(screen, "4711");

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("4711", shadowOf(screen).getResultIntent().getStringExtra(EXTRA_PASSWORD));
		assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra(EXTRA_MAX_RETRY, -1));
	}

	@Test
	public void aWrongOrEmptyPasscodeIsRefusedAndTheThirdFailureClosesTheScreen() {
		PasscodeActivity screen = launch("4711");
		enter(screen, "1234");
		assertFalse(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra(EXTRA_MAX_RETRY, -1));
		// Input waits for the back-off (2 s), then takes the next try.
		assertFalse(screen.findViewById(IdRes.passcode_submit).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(screen.findViewById(IdRes.passcode_submit).isEnabled());

		enter(screen, "");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra(EXTRA_MAX_RETRY, -1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		enter(screen, "47111");
		assertFalse(screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(screen.isFinishing());
		assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra(EXTRA_MAX_RETRY, -1));
	}

	@Test
	public void afterTheBackOffThePasscodeFieldIsShownAgain() {
		PasscodeActivity screen = launch("4711");
		enter(screen, "1234");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, screen.findViewById(IdRes.passcode_container).getVisibility());
	}

	@Test
	public void aRotationKeepsTheFailedAttempts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class).putExtra(EXTRA_PASSWORD, "4711");
		ActivityController<PasscodeActivity> controller = Robolectric.buildActivity(PasscodeActivity.class, intent).setup();
		enter(controller.get(), "1234");
		PasscodeActivity screen = controller.recreate().get();
		assertFalse(screen.findViewById(IdRes.passcode_submit).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		enter(screen, "1234");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		enter(screen, "1234");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(screen.isFinishing());
		assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra(EXTRA_MAX_RETRY, -1));
	}

	@Test
	public void withoutAnExpectedPasscodeAnEmptyEntryIsRefused() {
		PasscodeActivity screen = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
		enter(screen, "");
		assertFalse(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	private static PasscodeActivity launch(String passcode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class).putExtra(EXTRA_PASSWORD, passcode);
		return Robolectric.buildActivity(PasscodeActivity.class, intent).setup().get();
	}

	private static void enter(Activity screen, String passcode) {
		((EditText) screen.findViewById(IdRes.passcode_input)).setText(passcode);
		screen.findViewById(IdRes.passcode_submit).performClick();
	}
}
