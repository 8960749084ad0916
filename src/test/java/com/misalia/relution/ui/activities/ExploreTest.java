package com.misalia.relution.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	EnrolledApp app;

	@Before
	public void setUp() throws Exception {
		app = EnrolledApp.start();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void explore() throws Exception {
		Class<?>[] screens = {DashboardActivity.class, HostInfoActivity.class, SystemInfoActivity.class, PushInfoActivity.class, StatisticsActivity.class,
				SupportImprintActivity.class, SettingsActivity.class, DeviceCatalogActivity.class, DatabaseActivity.class, MessageActivity.class,
				PasscodeActivity.class, SafeModeActivity.class, SelfUpdateActivity.class};
		for (Class<?> type : screens) {
			System.out.println("[x] ===== " + type.getSimpleName());
			try {
				@SuppressWarnings("unchecked")
				Activity a = Robolectric.buildActivity((Class<Activity>) type, new Intent()).setup().get();
				EnrolledApp.idleFor(1500);
				print(a.getWindow().getDecorView());
				Intent next = shadowOf(a).getNextStartedActivity();
				System.out.println("[x] next " + next);
			} catch (Throwable t) {
				System.out.println("[x] FAIL " + t);
				t.printStackTrace(System.out);
			}
		}
	}

	static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[x]   " + ((TextView) view).getText() + (view.isShown() ? "" : " (hidden)"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
