package app.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import app.database.AppDatabase;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.policies.PolicyService;
import com.misalia.relution.model.policies.PolicyState;
import com.misalia.relution.testing.EnrolledApp;
import com.samsung.android.knox.EnterpriseDeviceManager;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The policy served by the stand-in is fetched at enrolment, each configuration goes to its
 * service and is applied as the device (Robolectric and the Knox stand-in) shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

	private EnrolledApp app;

	static String policy(String version, String details) {
		return "{\"policyBaseUuid\":\"p-1\",\"uuid\":\"pv-" + version + "\",\"name\":\"P\",\"version\":" + version + ",\"policyVersionHash\":\"h" + version + "\","
				+ "\"policyInfos\":[{\"name\":\"P\",\"policyUuid\":\"p-1\",\"policyVersionUuid\":\"pv-" + version + "\",\"version\":" + version + "}],"
				+ "\"details\":{" + details + "}}";
	}

	static String wifi(String uuid, String ssid) {
		return "\"androidWifis\":[{\"uuid\":\"" + uuid + "\",\"enabled\":true,\"ssid\":\"" + ssid + "\",\"encryptionType\":\"WPA\",\"password\":\"example-wlan-key\"}]";
	}

	static void grantDeviceAdmin() {
		DevicePolicyManager dpm = (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(MdmApplication.getInstance().getAdminComponent());
	}

	PolicyState state(String uuid) {
		AppDatabase db = app.get("appDatabaseProvider");
		return db.getPolicyStateDao().findPolicyState(uuid);
	}

	Violation violation(String uuid) {
		PolicyService service = app.component.getDeviceManager().getPolicyServiceByName(uuid);
		return service.getViolation();
	}

	static EnterpriseDeviceManager knox() {
		return EnterpriseDeviceManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		if (app != null) app.stop();
	}

	@Test
	public void aWifiNetworkOfThePolicyFetchedAtEnrolmentIsAddedAndReported() throws Exception {
		grantDeviceAdmin();
		app = EnrolledApp.start(policy("1", wifi("c-wifi", "Net-1")));
		app.waitFor(() -> state("c-wifi") != null && "ENABLED".equals(state("c-wifi").getPolicyStatus()));

		assertEquals("p-1", app.component.getDeviceManager().getActivePolicy().getUuid());
		assertNotNull(knox().getWifiPolicy().getWifiProfile("Net-1"));
		assertEquals("RESOLVED", violation("c-wifi").getStatus());
		Map<?, ?> executed = (Map<?, ?>) app.server.getExecutedPolicies().get(app.deviceUuid());
		assertEquals(List.of("pv-1"), executed.get("policyVersionUuids"));
	}
}
