package com.misalia.relution.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.action3.AppIdentifier;
import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import app.kiosk.KioskBadge;
import app.launcher.HomeLauncherView;
import app.policy.DispatchTarget;
import app.policy.PolicyTest;

import com.misalia.relution.EnrolledApp;
import com.misalia.relution.model.entities.kiosk.KioskData;
import com.misalia.relution.receiver.MdmDeviceAdminReceiver;
import com.misalia.relution.services.AppBlockerService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class KioskTest {

	private EnrolledApp enrolled;

	@Before
	public void setUp() throws Exception {
		enrolled = EnrolledApp.start();
		installApp("com.example.notes", "Notes");
		installApp("com.example.atlas", "Atlas");
		installApp("com.example.games", "Games");
	}

	@After
	public void tearDown() {
		enrolled.stop();
	}

	@Test
	public void theKioskStartsFromTheServersConfiguration() throws Exception {
		fetchPolicy();

		ActivityController<KioskActivity> controller = Robolectric.buildActivity(KioskActivity.class).setup();
		KioskActivity kiosk = controller.get();
		View screen = kiosk.getWindow().getDecorView();
		waitFor(() -> findText(screen, "Notes") != null);

		// the allowed apps, Atlas in the folder of its store category; the app outside the list is not offered
		assertEquals("Example kiosk", ((TextView) kiosk.findViewById(app.res.IdRes.kiosk_title)).getText().toString());
		assertNotNull(findText(screen, "Notes"));
		assertNotNull(findText(screen, "Maps"));
		assertNull(findText(screen, "Games"));

		// an app opens by its launch intent
		findText(screen, "Notes").performClick();
		Intent opened = shadowOf(kiosk).getNextStartedActivity();
		assertEquals("com.example.notes", opened.getComponent().getPackageName());

		// the kiosk reloads its entries when its sign-in completes; the folder opens once that load is in
		SecurityStorage sessions = EnrolledApp.get(SecurityStorage.class);
		waitFor(() -> sessions.loadCredentials().isRefreshed());
		settle(kiosk);

		// the folder opens as its own screen with the app in it
		findText(screen, "Maps").performClick();
		Intent folderIntent = shadowOf(kiosk).getNextStartedActivity();
		assertEquals(KioskFolderActivity.class.getName(), folderIntent.getComponent().getClassName());
		controller.pause();
		KioskFolderActivity folder = Robolectric.buildActivity(KioskFolderActivity.class, folderIntent).setup().get();
		waitFor(() -> findText(folder.getWindow().getDecorView(), "Atlas") != null);
	}

	@Test
	public void leavingTheKioskAsksForThePasscodeAndRefusesAWrongOne() throws Exception {
		fetchPolicy();
		KioskActivity kiosk = Robolectric.buildActivity(KioskActivity.class).setup().get();
		waitFor(() -> findText(kiosk.getWindow().getDecorView(), "Notes") != null);

		// the hidden tap code on the grid (bursts of 2, 4, 1 and 3 taps) asks for the configured passcode
		Intent prompt = null;
		for (int attempt = 0; attempt < 3 && prompt == null; attempt++) {
			for (int burst : new int[]{2, 4, 1, 3}) {
				Thread.sleep(600);
				shadowOf(Looper.getMainLooper()).idle();
				View grid = kiosk.findViewById(com.misalia.relution.R.id.grid);
				for (int tap = 0; tap < burst; tap++) {
					grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult started = shadowOf(kiosk).getNextStartedActivityForResult();
			prompt = started == null ? null : started.intent;
		}
		assertNotNull(prompt);
		assertEquals(PasscodeActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals("2468", prompt.getStringExtra("com.misalia.relution.constants.EXTRA_PASSWORD"));
		shadowOf(kiosk).clearNextStartedActivities();

		// a wrong entry is refused: the prompt stays, input waits, the result is a cancel with one retry
		PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class, prompt).setup().get();
		enter(passcode, "1357");
		assertTrue(!passcode.isFinishing());
		assertTrue(!passcode.findViewById(app.res.IdRes.passcode_submit).isEnabled());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(passcode).getResultCode());
		Intent refused = shadowOf(passcode).getResultIntent();
		assertEquals(1, refused.getIntExtra("com.misalia.relution.constants.EXTRA_MAX_RETRY", 0));
		shadowOf(kiosk).receiveResult(prompt, Activity.RESULT_CANCELED, refused);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(kiosk).getNextStartedActivity());

		// after the wait the right passcode opens the kiosk settings
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		enter(passcode, "2468");
		assertTrue(passcode.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(passcode).getResultCode());
		shadowOf(kiosk).receiveResult(prompt, Activity.RESULT_OK, shadowOf(passcode).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(kiosk).getNextStartedActivity();
		assertEquals(KioskConfigActivity.class.getName(), settings.getComponent().getClassName());

		// the kiosk settings leave the kiosk after a confirmation: the kiosk home screen is switched off
		KioskConfigActivity config = Robolectric.buildActivity(KioskConfigActivity.class, settings).setup().get();
		assertEquals("Disable kiosk mode", ((TextView) config.findViewById(com.misalia.relution.R.id.first_text)).getText().toString());
		config.findViewById(com.misalia.relution.R.id.first_text).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ComponentName home = new ComponentName(kiosk, KioskActivity.class);
		waitFor(() -> kiosk.getPackageManager().getComponentEnabledSetting(home) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		assertTrue(config.isFinishing());
		assertNull(enrolled.component.getDeviceManager().getKioskConfiguration2());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, kiosk.getPackageManager().getComponentEnabledSetting(home));
	}

	@Test
	public void theAppBlockerBlocksAnAppOutsideTheKiosk() throws Exception {
		android.app.Application application = RuntimeEnvironment.getApplication();
		shadowOf(application.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), application.getPackageName(), AppOpsManager.MODE_ALLOWED);
		fetchPolicy();

		// the kiosk starts the blocker service
		Robolectric.buildActivity(KioskActivity.class).setup();
		Intent[] service = new Intent[1];
		waitFor(() -> (service[0] = shadowOf(application).getNextStartedService()) != null);
		assertEquals(AppBlockerService.class.getName(), service[0].getComponent().getClassName());
		shadowOf(application).clearNextStartedActivities();

		// an allowed app in the foreground is left alone
		bringToFront("com.example.notes");
		AppBlockerService blocker = Robolectric.buildService(AppBlockerService.class, service[0]).create().startCommand(0, 1).get();
		try {
			Thread.sleep(1500);
			assertNull(nextStarted(MessageActivity.class));

			// an app outside the list is blocked with a message
			bringToFront("com.example.games");
			Intent[] message = new Intent[1];
			waitFor(() -> (message[0] = nextStarted(MessageActivity.class)) != null);
			assertNotNull(message[0]);
			assertTrue(message[0].getStringExtra("com.misalia.relution.constants.EXTRA_MESSAGE").contains("Games"));

			// the screen going off stops the blocker service
			application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			Intent[] stopped = new Intent[1];
			waitFor(() -> (stopped[0] = shadowOf(application).getNextStoppedService()) != null);
			assertEquals(AppBlockerService.class.getName(), stopped[0].getComponent().getClassName());
		} finally {
			blocker.onDestroy();
		}
	}

	@Test
	public void aPendingKioskViolationPutsACountBadgeOnTheComplianceEntry() throws Exception {
		ShadowSettings.setCanDrawOverlays(false);
		fetchPolicy();
		KioskActivity kiosk = Robolectric.buildActivity(KioskActivity.class).setup().get();
		waitFor(() -> findText(kiosk.getWindow().getDecorView(), "Notes") != null);
		String complianceEntry = new AppIdentifier(kiosk, ComplianceActivity.class).getFullName();

		// without the overlay permission the kiosk is pending: the compliance check counts it on the badge
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("PENDING", enrolled.component.getDeviceManager().checkCompliance().getStatus());
		KioskBadge badge = kiosk.kioskProvider.getBadges().getBadge(complianceEntry);
		assertEquals("COUNT", badge.getType());
		assertEquals(1, badge.getCount());

		// once granted, the next check takes the badge away
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("RESOLVED", enrolled.component.getDeviceManager().checkCompliance().getStatus());
		assertNull(kiosk.kioskProvider.getBadges().getBadge(complianceEntry));
	}

	@Test
	public void aDeviceAdminDisableRequestShowsTheLauncherOverlay() throws Exception {
		android.app.Application application = RuntimeEnvironment.getApplication();
		application.sendOrderedBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED)
				.setComponent(new ComponentName(application, MdmDeviceAdminReceiver.class)), null);
		shadowOf(Looper.getMainLooper()).idle();

		// the overlay lies over the screen and sends the user home; dismissing it hides it after the hint
		ShadowWindowManagerImpl windows = Shadow.extract(application.getSystemService(WindowManager.class));
		assertEquals(1, windows.getViews().size());
		View overlay = windows.getViews().get(0);
		assertTrue(overlay instanceof HomeLauncherView);
		assertTrue(shadowOf(application).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		overlay.findViewById(app.res.IdRes.dismiss).performClick();
		assertEquals(View.VISIBLE, overlay.findViewById(app.res.IdRes.hint).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(windows.getViews().isEmpty());
	}

	@Test
	public void theKioskOnboardingAndTheSessionSwitch() throws Exception {
		fetchPolicy();

		// onboarding offers the overlay permission only while it is missing
		ShadowSettings.setCanDrawOverlays(false);
		KioskOnboardingActivity onboarding = Robolectric.buildActivity(KioskOnboardingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((ViewPager) onboarding.findViewById(app.res.IdRes.onboarding_pager)).getAdapter().getCount());
		ShadowSettings.setCanDrawOverlays(true);
		onboarding = Robolectric.buildActivity(KioskOnboardingActivity.class).setup().get();
		ViewPager pages = onboarding.findViewById(app.res.IdRes.onboarding_pager);
		assertEquals(2, pages.getAdapter().getCount());

		// while the app is not the home screen, the last page switches the kiosk on and opens the home screen
		PackageManager packageManager = onboarding.getPackageManager();
		ComponentName home = new ComponentName(onboarding, KioskActivity.class);
		packageManager.setComponentEnabledSetting(home, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		pages.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		onboarding.findViewById(app.res.IdRes.b1).performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(home));
		Intent started = shadowOf(onboarding).getNextStartedActivity();
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));

		// switching the user signs in at the server and closes the screen
		SwitchSessionActivity switcher = Robolectric.buildActivity(SwitchSessionActivity.class).setup().get();
		((EditText) switcher.findViewById(app.res.R.IdRes.switch_session_username)).setText("demo");
		((EditText) switcher.findViewById(app.res.R.IdRes.switch_session_password)).setText("demo-password");
		switcher.findViewById(app.res.R.IdRes.switch_session_confirm).performClick();
		waitFor(switcher::isFinishing);
		assertTrue(switcher.isFinishing());
		assertTrue(enrolled.server.getReceivedRequests().stream().anyMatch(r -> r.path().endsWith("/authentication/login") && r.body().contains("\"userName\":\"demo\"")));
	}

	@Test
	public void aWrongPasswordIsRefusedWhenSwitchingTheSession() throws Exception {
		fetchPolicy();
		SwitchSessionActivity switcher = Robolectric.buildActivity(SwitchSessionActivity.class).setup().get();
		EditText password = switcher.findViewById(app.res.R.IdRes.switch_session_password);
		((EditText) switcher.findViewById(app.res.R.IdRes.switch_session_username)).setText("demo");
		password.setText("wrong");
		switcher.findViewById(app.res.R.IdRes.switch_session_confirm).performClick();
		waitFor(() -> password.getError() != null);
		assertEquals("Invalid password.", String.valueOf(password.getError()));
		assertTrue(switcher.findViewById(app.res.R.IdRes.switch_session_confirm).isEnabled());
		assertTrue(!switcher.isFinishing());
	}

	@Test
	public void aCompletedSignInReloadsTheShownKiosk() throws Exception {
		fetchPolicy();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.notes");
		View screen = Robolectric.buildActivity(KioskActivity.class).setup().get().getWindow().getDecorView();
		SecurityStorage sessions = EnrolledApp.get(SecurityStorage.class);
		waitFor(() -> findText(screen, "Maps") != null && sessions.loadCredentials().isRefreshed());
		assertNull(findText(screen, "Notes"));

		// Notes comes onto the device: the session's next sign-in (the one the kiosk asks for) reloads the kiosk on screen
		installApp("com.example.notes", "Notes");
		EnrolledApp.get(SecurityListener.class).onCredentialsChanged(sessions.loadCredentials());
		waitFor(() -> findText(screen, "Notes") != null);
	}

	@Test
	public void aNewIntentReplacesTheOneTheKioskWasOpenedWith() throws Exception {
		fetchPolicy();
		android.app.Application application = RuntimeEnvironment.getApplication();
		shadowOf(application.getPackageManager()).removePackage("com.example.atlas");
		shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(false);
		Intent open = new Intent("com.misalia.relution.model.constants.ACTION_OPEN")
				.putExtra("com.misalia.relution.constants.EXTRA_VERSION_UUID", "0f1e2d3c-0000-4000-8000-000000000301");
		ActivityController<KioskActivity> controller = Robolectric.buildActivity(KioskActivity.class, open).setup();
		View screen = controller.get().getWindow().getDecorView();
		SecurityStorage sessions = EnrolledApp.get(SecurityStorage.class);
		waitFor(() -> findText(screen, "Maps") != null && sessions.loadCredentials().isRefreshed());

		// once the store has loaded, resuming opens the version the kiosk was opened for (its install asks for unknown sources)
		shadowOf(application).clearNextStartedActivities();
		Intent[] opened = new Intent[1];
		waitFor(() -> {
			controller.pause().resume();
			shadowOf(Looper.getMainLooper()).idle();
			return (opened[0] = shadowOf(application).getNextStartedActivity()) != null;
		});
		assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", opened[0].getAction());

		// the home button brings a new intent: the host pauses, delivers it and resumes; the old version is not opened again
		shadowOf(application).clearNextStartedActivities();
		controller.pause().newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void aChangeOnTheSecondKioskPageReachesItsList() throws Exception {
		// a grid of one cell: Notes on the first page, Games on the second
		enrolled.servePolicy(kioskPolicy("1", "\"com.example.notes\", \"com.example.games\""));
		fetchPolicy();
		KioskActivity kiosk = Robolectric.buildActivity(KioskActivity.class).setup().get();
		View screen = kiosk.getWindow().getDecorView();
		SecurityStorage sessions = EnrolledApp.get(SecurityStorage.class);
		waitFor(() -> findText(screen, "Games") != null && sessions.loadCredentials().isRefreshed());
		settle(kiosk);
		View page = findText(screen, "Games");
		while (!(page instanceof RecyclerView)) {
			page = (View) page.getParent();
		}
		boolean[] inserted = new boolean[1];
		((RecyclerView) page).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				inserted[0] = true;
			}
		});

		// the server puts Atlas in place of Games: the second page's list is told that its entry is a new one
		enrolled.servePolicy(kioskPolicy("2", "\"com.example.notes\", \"com.example.atlas\""));
		assertTrue(enrolled.component.getDeviceManager().enqueueTask(null));
		waitFor(() -> findText(screen, "Atlas") != null);
		assertNotNull(findText(screen, "Atlas"));
		assertTrue(inserted[0]);
	}

	private static void bringToFront(String packageName) {
		UsageStatsManager usage = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
		shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
				.setPackage(packageName).setClass(packageName + ".MainActivity")
				.setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
	}

	private static Intent nextStarted(Class<?> activity) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
				return intent;
			}
		}
		return null;
	}

	private static void enter(PasscodeActivity passcode, String text) {
		((EditText) passcode.findViewById(app.res.IdRes.passcode_input)).setText(text);
		passcode.findViewById(app.res.IdRes.passcode_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- the policy, as the app keeps it ----

	private void fetchPolicy() throws Exception {
		assertTrue(enrolled.component.getDeviceManager().enqueueTask(null));
		waitFor(() -> enrolled.component.getDeviceManager().getKioskConfiguration2() != null);
		assertNotNull(enrolled.component.getDeviceManager().getKioskConfiguration2());
	}

	private static String kioskPolicy(String version, String apps) {
		return PolicyTest.policy(version, "\"androidKioskMode\":{\"uuid\":\"k-1\",\"enabled\":true,\"enableKioskMode\":true,\"enabledApps\":[" + apps + "],"
				+ "\"gridArrangementType\":\"FIXED\",\"gridX\":1,\"gridY\":1}");
	}

	// ---- helpers ----

	private static void installApp(String packageName, String label) {
		ComponentName activity = new ComponentName(packageName, packageName + ".MainActivity");
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(activity, filter);
		pm.getInternalMutablePackageInfo(packageName).applicationInfo.nonLocalizedLabel = label;
		pm.getInternalMutablePackageInfo(packageName).versionCode = 1;
	}

	/** Waits for the kiosk's entry load that its sign-in started, so a later change gets a load of its own. */
	private static void settle(KioskActivity kiosk) throws InterruptedException {
		KioskData[] settled = new KioskData[1];
		kiosk.entryRegistry.refresh(new DispatchTarget.Listener() {
			@Override
			public void onKioskLoaded(DispatchTarget target, KioskData data) {
				settled[0] = data;
			}
		}, true);
		waitFor(() -> settled[0] != null);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TextView findText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
