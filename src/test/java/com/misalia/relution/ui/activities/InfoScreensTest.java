package com.misalia.relution.ui.activities;

import static com.misalia.relution.ui.activities.DashboardActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import androidx.recyclerview.widget.RecyclerView;

import app.policy.PushTokenManager;
import app.res.IdRes;

import com.misalia.relution.EnrolledApp;

import java.nio.charset.StandardCharsets;
import java.util.List;

import mdm.PrivacySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The info screens show this device's values; tall screens so that every row is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class InfoScreensTest {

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
	public void theInfoScreensShowThisDevicesValues() throws Exception {
		// The dashboard logs the session in at the server; its account row opens the host info.
		ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
		EnrolledApp.idle(1500);
		dashboard.pause().resume();
		EnrolledApp.idle(1500);
		List<String> host = rows(open(HostInfoActivity.class));
		assertTrue(host.toString(), host.contains(app.serverUrl));
		assertEquals(host.toString(), "5.30.0", host.get(host.indexOf("API version") + 1));

		List<String> system = rows(open(SystemInfoActivity.class));
		assertEquals(system.toString(), "Version 1.0 (build)", system.get(system.indexOf("App version") + 1));
		assertEquals(system.toString(), Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")", system.get(system.indexOf("Android version") + 1));

		EnrolledApp.get(PushTokenManager.class).setPushToken("push-token-1");
		List<String> push = rows(open(PushInfoActivity.class));
		assertTrue(push.toString(), push.contains("Token received"));
		assertEquals(push.toString(), "push-token-1", push.get(push.indexOf("Push token") + 1).trim());

		// The statistics hold the requests the app sent to the stand-in, one block per endpoint.
		List<String> statistics = rows(open(StatisticsActivity.class));
		assertTrue(statistics.toString(), statistics.contains("Wake lock"));
		assertTrue(statistics.toString(), statistics.indexOf("Requests sent") > statistics.indexOf("Service traffic"));

		List<String> database = rows(open(DatabaseActivity.class));
		assertTrue(database.toString(), database.contains("Action"));
		assertTrue(database.toString(), database.contains("NetworkStats"));
	}

	@Test
	public void theSettingsChangeAndKeepTheInstalledAppsSwitch() {
		PrivacySettings privacy = new PrivacySettings(RuntimeEnvironment.getApplication());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SwitchPreference installedApps = installedAppsSwitch(settings);
		assertTrue(installedApps.isEnabled());
		assertFalse(installedApps.isChecked());

		installedApps.getOnPreferenceChangeListener().onPreferenceChange(installedApps, true);
		assertTrue(privacy.isInstalledAppsEnabled());
		assertTrue(installedAppsSwitch(Robolectric.buildActivity(SettingsActivity.class).setup().get()).isChecked());
	}

	@Test
	public void theSupportScreenShowsTheImprintAndOpensTheLicences() {
		SupportImprintActivity support = Robolectric.buildActivity(SupportImprintActivity.class).setup().get();
		WebView imprint = support.findViewById(com.misalia.relution.R.id.articleDrawerWebView);
		String html = new String(Base64.decode(shadowOf(imprint).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
		assertTrue(html.contains("<h1>Imprint</h1>"));
		support.findViewById(com.misalia.relution.R.id.articleDrawerSubtitle).performClick();
		assertEquals(OssLicensesMenuActivity.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDeviceCatalogCheckReturnsToTheStartMarkedAsChecked() throws InterruptedException {
		DeviceCatalogActivity catalog = Robolectric.buildActivity(DeviceCatalogActivity.class).setup().get();
		EnrolledApp.waitFor(catalog::isFinishing);
		Intent next = shadowOf(catalog).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("com.misalia.relution.EXTRA_CHECKED_AUTO_ENROLLMENT", false));
	}

	private static SwitchPreference installedAppsSwitch(Activity settings) {
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(com.misalia.relution.R.id.settings_fragment);
		return (SwitchPreference) fragment.findPreference("prefs_privacy_installed_apps_enabled");
	}

	private static Activity open(Class<? extends Activity> screen) throws InterruptedException {
		Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
		EnrolledApp.idle(1000);
		return activity;
	}

	private static List<String> rows(Activity screen) {
		RecyclerView list = screen.findViewById(IdRes.refresh_list_recycler_view);
		return texts(list);
	}
}
