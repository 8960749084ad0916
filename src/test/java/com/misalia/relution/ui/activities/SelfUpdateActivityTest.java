package com.misalia.relution.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.misalia.relution.EnrolledApp;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The self-update screen checks the app's version in the server's store (the stand-in's apps.json). */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateActivityTest {

	private EnrolledApp app;

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void theScreenShowsTheServersVersionAndStartsTheUpdate() throws Exception {
		app = EnrolledApp.start(storeWith(300021400));
		SelfUpdateActivity screen = Robolectric.buildActivity(SelfUpdateActivity.class).setup().get();
		assertEquals(app.deviceUuid, screen.binding.subtitleText.getText().toString());
		EnrolledApp.waitFor(() -> screen.binding.actionButton.getText().toString().startsWith("Version"));

		assertEquals("Version 5.37.0", screen.binding.actionButton.getText().toString());
		assertTrue(screen.binding.actionButton.isEnabled());
		assertTrue(app.server.getReceivedRequests().stream().anyMatch(r -> r.path().endsWith("/content/apps")));

		screen.binding.actionButton.performClick();
		// This build is not installed below the store's version: nothing to update, the button is offered again.
		assertTrue(screen.binding.actionButton.isEnabled());
		assertEquals(View.GONE, screen.binding.footerText.getVisibility());
	}

	@Test
	public void anOlderBuildOrAFailedCheckOffersNoUpdate() throws Exception {
		app = EnrolledApp.start(storeWith(300021371));
		SelfUpdateActivity screen = Robolectric.buildActivity(SelfUpdateActivity.class).setup().get();
		EnrolledApp.waitFor(() -> screen.binding.actionButton.getText().toString().startsWith("Version"));
		assertEquals("Version 5.37.0", screen.binding.actionButton.getText().toString());
		assertFalse(screen.binding.actionButton.isEnabled());
		assertEquals("No update available", screen.binding.footerText.getText().toString());

		app.stop();
		screen.binding.progressIndicator.performClick();
		EnrolledApp.waitFor(() -> screen.binding.actionButton.getText().toString().startsWith("No update"));
		assertEquals("No update available", screen.binding.actionButton.getText().toString());
		assertFalse(screen.binding.actionButton.isEnabled());
	}

	@Test
	public void safeModeOffersTheUpdateAndSupport() throws Exception {
		app = EnrolledApp.start();
		SafeModeActivity screen = Robolectric.buildActivity(SafeModeActivity.class).setup().get();
		assertEquals("The device is in safe mode. Update the app or contact support.", screen.binding.messageText.getText().toString());
		screen.binding.negativeButton.performClick();
		assertEquals(SelfUpdateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.binding.positiveButton.performClick();
		assertEquals(SupportImprintActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** The stand-in's data with the app in the store, at the given version code. */
	private static Path storeWith(int versionCode) throws IOException {
		return EnrolledApp.data("apps.json", "[{\"uuid\":\"app-1\",\"internalName\":\"com.misalia.relution.heinekingmedia\",\"type\":\"NATIVE\","
				+ "\"versions\":[{\"uuid\":\"version-1\",\"appUuid\":\"app-1\",\"name\":{\"en\":\"MDM Agent\"},\"releaseStatus\":\"RELEASE\","
				+ "\"versionName\":\"5.37.0\",\"versionCode\":" + versionCode + "}]}]");
	}
}
