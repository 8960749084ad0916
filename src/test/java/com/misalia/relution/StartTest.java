package com.misalia.relution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.misalia.relution.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void aFreshInstallIsRoutedToTheConsentScreen() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals("com.misalia.relution.ui.activities.ConsentAndPermissionsActivity", next.getComponent().getClassName());
		assertEquals("login-permission", next.getStringExtra("com.misalia.relution.constants.EXTRA_PERMISSION"));
	}
}
