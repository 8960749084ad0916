package app.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;

import app.action.factory.ChangePolicyActionFactory;
import app.database.AppDatabase;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.ActionResult;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.policies.PolicyService;
import com.misalia.relution.model.policies.PolicyState;
import com.misalia.relution.EnrolledApp;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

/**
 * The policy served by the stand-in is fetched at enrolment, each configuration goes to its
 * service and is applied as the device (Robolectric and the Knox stand-in) shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

	private static final String ROOT_DETECTION = "00000000-0000-0000-0000-000000000002";

	private EnrolledApp app;

	public static String policy(String version, String details) {
		return "{\"policyBaseUuid\":\"p-1\",\"uuid\":\"pv-" + version + "\",\"name\":\"P\",\"version\":" + version + ",\"policyVersionHash\":\"h" + version + "\","
				+ "\"policyInfos\":[{\"name\":\"P\",\"policyUuid\":\"p-1\",\"policyVersionUuid\":\"pv-" + version + "\",\"version\":" + version + "}],"
				+ "\"details\":{" + details + "}}";
	}

	static String wifi(String uuid, String ssid) {
		return "\"androidWifis\":[" + network(uuid, ssid) + "]";
	}

	static String network(String uuid, String ssid) {
		return "{\"uuid\":\"" + uuid + "\",\"enabled\":true,\"ssid\":\"" + ssid + "\",\"encryptionType\":\"WPA\",\"password\":\"example-wlan-key\"}";
	}

	static void grantDeviceAdmin() {
		DevicePolicyManager dpm = (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(MdmApplication.getInstance().getAdminComponent());
	}

	PolicyState state(String uuid) {
		AppDatabase db = EnrolledApp.get(AppDatabase.class);
		return db.getPolicyStateDao().findPolicyState(uuid);
	}

	/**
	 * The app has come to the configuration: its target is stored before it is applied. The
	 * configurations are applied one after the other (the Wi-Fi networks after the single ones), so
	 * those before it are done.
	 */
	boolean reached(String uuid) {
		return state(uuid) != null && "ENABLED".equals(state(uuid).getTargetStatus());
	}

	Violation violation(String uuid) {
		PolicyService service = app.component.getDeviceManager().getPolicyServiceByName(uuid);
		return service.getViolation();
	}

	@After
	public void stop() {
		if (app != null) app.stop();
	}

	@Test
	public void aWifiNetworkOfThePolicyFetchedAtEnrolmentStaysUnappliedWithoutTheLicenceAndThePolicyIsReported() throws Exception {
		grantDeviceAdmin();
		app = EnrolledApp.enrol(policy("1", "\"androidWifis\":[" + network("c-wifi", "Net-1") + "," + network("c-wifi2", "Net-2") + "]"));
		EnrolledApp.waitFor(() -> reached("c-wifi2"));

		assertEquals("p-1", app.component.getDeviceManager().getActivePolicy().getUuid());
		// the device has Knox, so the network goes to Knox's Wi-Fi policy (not to the platform's
		// suggestions), whose calls the refused licence refuses: it stays unapplied
		assertEquals("DISABLED", state("c-wifi").getPolicyStatus());
		assertEquals("ENABLED", state("c-wifi").getTargetStatus());
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		assertTrue(wifi.getNetworkSuggestions().isEmpty());
		Map<?, ?> executed = (Map<?, ?>) app.server.getExecutedPolicies().get(app.deviceUuid);
		assertEquals(List.of("pv-1"), executed.get("policyVersionUuids"));
	}

	@Test
	public void aWpa3NetworkIsSuggestedToThePlatformWithItsPassphrase() throws Exception {
		grantDeviceAdmin();
		app = EnrolledApp.enrol(policy("1", "\"androidWifis\":[" + network("c-wifi", "Net-9").replace("\"WPA\"", "\"WPA3\"") + "]"));
		EnrolledApp.waitFor(() -> "ENABLED".equals(state("c-wifi").getPolicyStatus()));

		// Knox's Wi-Fi profile has no WPA3 security, so the network goes to the platform's suggestions
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		assertEquals("Net-9", wifi.getNetworkSuggestions().get(0).getSsid());
		assertEquals("example-wlan-key", wifi.getNetworkSuggestions().get(0).getPassphrase());
	}

	@Test
	public void securityConfigurationsEndInTheStatesTheDeviceAllowsAndTheOthersStillApply() throws Exception {
		grantDeviceAdmin();
		app = EnrolledApp.enrol(policy("1", wifi("c-wifi", "Net-2") + ","
				+ "\"androidPasscode\":{\"uuid\":\"c-pass\",\"enabled\":true,\"quality\":\"NUMERIC\",\"minLength\":6},"
				+ "\"androidRestriction\":{\"uuid\":\"c-restr\",\"enabled\":true,\"allowScreenCapture\":false}"));
		EnrolledApp.waitFor(() -> reached("c-wifi"));

		// passcode quality and length can't be set through DevicePolicyManager from Android 10 on
		assertEquals("ENABLED", state("c-pass").getPolicyStatus());
		assertEquals("NOTICE", violation("c-pass").getStatus());
		assertTrue(violation("c-pass").getDescription().contains("unsupported"));
		// the restrictions need the Knox licence, which the licence server refuses
		assertEquals("DISABLED", state("c-restr").getPolicyStatus());
		assertEquals("ENABLED", state("c-restr").getTargetStatus());
		// the device admin (a static service) reports the missing licence
		assertEquals("PENDING", violation("00000000-0000-0000-0000-000000000000").getStatus());
	}

	@Test
	public void withoutDeviceAdminAConfigurationThatNeedsItIsAbortedAndTheOthersStillApply() throws Exception {
		app = EnrolledApp.enrol(policy("1", wifi("c-wifi", "Net-3") + ","
				+ "\"androidRestriction\":{\"uuid\":\"c-restr\",\"enabled\":true,\"allowScreenCapture\":false}"));
		EnrolledApp.waitFor(() -> reached("c-wifi"));

		assertEquals("DISABLED", state("c-restr").getPolicyStatus());
		assertEquals("ENABLED", state("c-restr").getTargetStatus());
		assertTrue(violation("c-restr").getDescription().contains("Device Administrator"));
		assertEquals("PENDING", violation("c-restr").getStatus());
	}

	@Test
	public void anAppControlConfigurationStaysUnappliedWithoutTheLicence() throws Exception {
		grantDeviceAdmin();
		PackageInfo forbidden = new PackageInfo();
		forbidden.packageName = "com.example.forbidden";
		forbidden.applicationInfo = new ApplicationInfo();
		forbidden.applicationInfo.packageName = forbidden.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(forbidden);
		app = EnrolledApp.enrol(policy("1",
				"\"androidApplicationControl\":{\"uuid\":\"c-apps\",\"enabled\":true,\"isBlacklist\":true,\"uninstallForbiddenApps\":true,"
				+ "\"whitelistedApps\":[{\"packageName\":\"com.example.forbidden\",\"uninstall\":true}],"
				+ "\"requiredApps\":[{\"packageName\":\"com.example.required\",\"appUuid\":\"app-1\",\"autoDeploy\":true}]},"
				+ wifi("c-wifi", "Net-4")));
		EnrolledApp.waitFor(() -> reached("c-wifi"));

		// enabling app control first sets through Knox whether the device admin can be removed, which
		// the refused licence doesn't allow: nothing of it is applied
		assertEquals("DISABLED", state("c-apps").getPolicyStatus());
		assertEquals("ENABLED", state("c-apps").getTargetStatus());
		assertFalse(app.server.getReceivedRequests().stream()
				.anyMatch(r -> r.path().endsWith("/policy/apps/package/com.example.required/file")));
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.example.forbidden", 0));
	}

	@Test
	public void deviceConfigurationsAndStaticServices() throws Exception {
		grantDeviceAdmin();
		app = EnrolledApp.enrol(policy("1", wifi("c-wifi", "Net-4") + ","
				+ "\"androidHotspotConfiguration\":{\"uuid\":\"c-hot\",\"enabled\":true,\"ssid\":\"HOT\",\"passphrase\":\"hotspot-key\",\"authentication\":\"WPA2_PSK\"},"
				+ "\"androidScheduledOtaUpdateConfiguration\":{\"type\":\"OTA\",\"uuid\":\"c-ota\",\"enabled\":true,\"updateDays\":[\"MONDAY\"],\"updateTime\":\"03:00\",\"timeZoneId\":\"UTC\"}"));
		EnrolledApp.waitFor(() -> reached("c-wifi"));

		// root detection runs on every enrolled device and finds no root here
		assertEquals("RESOLVED", violation(ROOT_DETECTION).getStatus());
		assertEquals("ENABLED", state(ROOT_DETECTION).getPolicyStatus());
		// the hotspot can't be switched on (no tethering on this device): it stays disabled
		assertEquals("DISABLED", state("c-hot").getPolicyStatus());
		assertEquals("ENABLED", state("c-hot").getTargetStatus());
		// the scheduled OS update sets its alarm for the next Monday, 03:00 UTC
		assertEquals("ENABLED", state("c-ota").getPolicyStatus());
		ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		// the alarm fires: the OS starts the service its intent resolves to
		alarms.fireAlarm(alarm);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveService(fired, 0);
		assertNotNull(target);
		Robolectric.buildService(Class.forName(target.serviceInfo.name).asSubclass(Service.class), fired).create().startCommand(0, 1);
		// the update goes to the device's update call, which this device (no smartboard firmware) refuses,
		// and the next alarm is set
		EnrolledApp.waitFor(() -> "NOTICE".equals(violation("c-ota").getStatus()));
		assertTrue(violation("c-ota").getDescription().contains("update firmware"));
		assertNotNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void aChangedPolicyIsFetchedOnItsScheduleAndReplacesTheOldOne() throws Exception {
		grantDeviceAdmin();
		app = EnrolledApp.enrol(policy("1", wifi("c-wifi", "Net-5")));
		EnrolledApp.waitFor(() -> reached("c-wifi"));

		app.servePolicy(policy("2", wifi("c-wifi2", "Net-6")));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.misalia.relution.services.Timer.ACTION_FETCH_POLICY")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
		EnrolledApp.waitFor(() -> reached("c-wifi2"));

		assertEquals("pv-2", app.component.getDeviceManager().getActivePolicy().getVersionUuid());
		EnrolledApp.waitFor(() -> ((Map<?, ?>) app.server.getExecutedPolicies().get(app.deviceUuid)).get("policyVersionUuids").equals(List.of("pv-2")));
	}

	@Test
	public void aPolicyChangeActionFetchesTheChangedPolicyAndReportsTheChange() throws Exception {
		grantDeviceAdmin();
		app = EnrolledApp.enrol(policy("1", wifi("c-wifi", "Net-7")));
		EnrolledApp.waitFor(() -> reached("c-wifi"));

		app.servePolicy(policy("2", wifi("c-wifi3", "Net-8")));
		List<ActionResult> results = new java.util.concurrent.CopyOnWriteArrayList<>();
		ChangePolicyActionFactory factory = EnrolledApp.get(ChangePolicyActionFactory.class);
		Action<?> action = factory.createChangePolicyAction(new ActionModel("CHANGE_POLICY", new Action.ActionMap()), (a, result) -> results.add(result));
		action.execute();
		EnrolledApp.waitFor(() -> results.stream().anyMatch(ActionResult::isSuccess));

		ActionResult done = results.stream().filter(ActionResult::isSuccess).findFirst().get();
		assertEquals("Policy \"P\" was updated from v1 to v2", done.getMessage());
		assertEquals("pv-2", app.component.getDeviceManager().getActivePolicy().getVersionUuid());
	}
}
