package com.misalia.relution.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

import com.misalia.relution.EnrolledApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	private EnrolledApp app;

	@Before
	public void setUp() throws Exception {
		app = EnrolledApp.start();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void theDashboardShowsTheDeviceStateAndOpensItsScreens() throws Exception {
		ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
		DashboardActivity dashboard = controller.get();
		EnrolledApp.idle(1500);
		// Back from another screen: the list is built again, now with the account the login loaded.
		controller.pause().resume();
		EnrolledApp.idle(1500);

		List<String> rows = texts(dashboard.findViewById(IdRes.refresh_list_recycler_view));
		assertTrue(rows.toString(), rows.contains("Compliance status"));
		assertTrue(rows.toString(), rows.contains("Last action"));
		assertTrue(rows.toString(), rows.contains("Android " + android.os.Build.VERSION.RELEASE));
		assertTrue(rows.toString(), rows.contains("127.0.0.1/Example Organization"));

		assertEquals(SystemInfoActivity.class.getName(), clickRow(dashboard, "Android " + android.os.Build.VERSION.RELEASE).getComponent().getClassName());
		assertEquals(HostInfoActivity.class.getName(), clickRow(dashboard, "127.0.0.1/Example Organization").getComponent().getClassName());
		assertEquals(ComplianceInfoActivity.class.getName(), clickRow(dashboard, "Compliance status").getComponent().getClassName());
		assertEquals(ActionInfoActivity.class.getName(), clickRow(dashboard, "Last action").getComponent().getClassName());

		Intent settings = menu(dashboard, IdRes.menu_destination_18);
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(SupportImprintActivity.class.getName(), menu(dashboard, IdRes.menu_destination_15).getComponent().getClassName());
	}

	@Test
	public void theDebugScreensAreOfferedOnlyOnAnEmulator() {
		DashboardActivity device = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		Menu menu = new RoboMenu(device);
		device.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(IdRes.menu_destination_18).getTitle().toString());
		assertNull(menu.findItem(IdRes.menu_debug_destination_8));
		assertNull(menu.findItem(IdRes.menu_debug_destination_1));

		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
		DashboardActivity emulator = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		Menu debugMenu = new RoboMenu(emulator);
		emulator.onCreateOptionsMenu(debugMenu);
		assertNotNull(debugMenu.findItem(IdRes.menu_debug_destination_8));
		assertNotNull(debugMenu.findItem(IdRes.menu_debug_destination_1));
		assertEquals(DatabaseActivity.class.getName(), menu(emulator, IdRes.menu_debug_destination_8).getComponent().getClassName());
		assertEquals(SystemInfoActivity.class.getName(), menu(emulator, IdRes.menu_debug_destination_1).getComponent().getClassName());
	}

	private static Intent menu(Activity activity, int id) {
		assertTrue(shadowOf(activity).clickMenuItem(id));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent clickRow(Activity activity, String text) {
		RecyclerView list = activity.findViewById(IdRes.refresh_list_recycler_view);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				row.performClick();
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
