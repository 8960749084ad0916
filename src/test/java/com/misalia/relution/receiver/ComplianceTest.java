package com.misalia.relution.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.database.AppDatabase;
import app.res.IdRes;
import app.res.ResourceIds;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.EnrolledApp;
import com.misalia.relution.ui.activities.ComplianceActivity;
import com.misalia.relution.ui.activities.ComplianceInfoActivity;
import com.misalia.relution.ui.activities.PolicyDetailActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A compliance check (ComplianceCheckBroadcastReceiver, as the timer starts it) finds what breaks
 * a rule, stores the violation, the timers send it and its history to the stand-in, and the
 * violation clears when the device complies again.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceTest {

	private static final String POLICY = "{\"policyBaseUuid\":\"p-1\",\"uuid\":\"pv-1\",\"name\":\"P\",\"version\":1,\"policyVersionHash\":\"h1\","
			+ "\"policyInfos\":[{\"name\":\"P\",\"policyUuid\":\"p-1\",\"policyVersionUuid\":\"pv-1\",\"version\":1}],"
			+ "\"details\":{\"androidWifis\":[{\"uuid\":\"c-wifi\",\"enabled\":true,\"ssid\":\"Office\",\"encryptionType\":\"WPA\",\"password\":\"example-wlan-key\"}]}}";

	private static final String ROOT_DETECTION = "00000000-0000-0000-0000-000000000002";
	private static final String DEVICE_ADMIN = "00000000-0000-0000-0000-000000000000";

	private EnrolledApp app;

	@After
	public void stop() {
		if (app != null) app.stop();
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.misalia.relution.services.Timer." + action)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	private Violation storedViolation(String payloadUuid) {
		AppDatabase db = EnrolledApp.get(AppDatabase.class);
		return db.getViolationDao().getAllViolations().stream().filter(v -> payloadUuid.equals(v.getPayloadUuid())).findFirst().orElse(null);
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> sent(Map<String, List<Object>> byDevice) {
		return (List<Map<String, Object>>) (List<?>) byDevice.getOrDefault(app.deviceUuid, List.of());
	}

	private boolean sentStatus(String payloadUuid, String status) {
		return sent(app.server.getViolations()).stream().anyMatch(v -> payloadUuid.equals(v.get("payloadUuid")) && status.equals(v.get("status")));
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void aRootManagerAppViolatesRootDetectionIsReportedAndClearsWhenItIsRemoved() throws Exception {
		app = EnrolledApp.enrol(POLICY);
		EnrolledApp.waitFor(() -> storedViolation(ROOT_DETECTION) != null && "RESOLVED".equals(storedViolation(ROOT_DETECTION).getStatus()));

		install("com.topjohnwu.magisk");
		// a check reuses a violation made within the last second: the next one is made after the install
		EnrolledApp.idle(1500);
		broadcast("ACTION_CHECK_COMPLIANCE");
		EnrolledApp.waitFor(() -> "VIOLATED".equals(storedViolation(ROOT_DETECTION).getStatus()));
		assertEquals("VIOLATED", app.component.getDeviceManager().checkCompliance().getStatus());

		broadcast("ACTION_SEND_VIOLATIONS");
		EnrolledApp.waitFor(() -> sentStatus(ROOT_DETECTION, "VIOLATED"));
		broadcast("ACTION_SEND_COMPLIANCE_HISTORY");
		EnrolledApp.waitFor(() -> !sent(app.server.getViolationHistories()).isEmpty());
		assertTrue(sent(app.server.getViolationHistories()).stream().anyMatch(h -> "VIOLATED".equals(h.get("status"))));

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.topjohnwu.magisk");
		EnrolledApp.idle(1500);
		broadcast("ACTION_CHECK_COMPLIANCE");
		EnrolledApp.waitFor(() -> "RESOLVED".equals(storedViolation(ROOT_DETECTION).getStatus()));
		broadcast("ACTION_SEND_VIOLATIONS");
		EnrolledApp.waitFor(() -> sent(app.server.getViolations()).stream().filter(v -> ROOT_DETECTION.equals(v.get("payloadUuid"))).reduce((a, b) -> b).map(v -> "RESOLVED".equals(v.get("status"))).orElse(false));
	}

	@Test
	public void aCompliantDeviceRecordsAndSendsNothingMore() throws Exception {
		app = EnrolledApp.enrol(POLICY);
		// without device admin the admin-bound services are inactive: the device complies
		EnrolledApp.waitFor(() -> "RESOLVED".equals(app.component.getDeviceManager().checkCompliance().getStatus()));
		broadcast("ACTION_SEND_VIOLATIONS");
		EnrolledApp.idle(2000);
		AppDatabase db = EnrolledApp.get(AppDatabase.class);
		int history = db.getViolationHistoryDao().findByStateLimited(0, 1000).size();
		int requests = app.server.getReceivedRequests().size();

		broadcast("ACTION_CHECK_COMPLIANCE");
		broadcast("ACTION_SEND_VIOLATIONS");
		EnrolledApp.idle(2000);

		assertEquals(history, db.getViolationHistoryDao().findByStateLimited(0, 1000).size());
		assertFalse(app.server.getReceivedRequests().subList(requests, app.server.getReceivedRequests().size()).stream()
				.anyMatch(r -> r.path().endsWith("/complianceViolations")));
	}

	@Test
	public void theScreensShowTheLicenceViolationAndResolvingItAsksForTheLicenceAgain() throws Exception {
		DevicePolicyManager dpm = (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(MdmApplication.getInstance().getAdminComponent());
		app = EnrolledApp.enrol(POLICY);
		// the device admin (a static service) reports the Knox licence, which the licence server refuses
		EnrolledApp.waitFor(() -> "PENDING".equals(app.component.getDeviceManager().getPolicyServiceByName(DEVICE_ADMIN).getViolation().getStatus()));

		broadcast("ACTION_CHECK_COMPLIANCE");
		EnrolledApp.waitFor(() -> !app.component.getDeviceManager().isCompliant());
		ComplianceActivity compliance = Robolectric.buildActivity(ComplianceActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = compliance.findViewById(IdRes.compliance_status_title);
		assertEquals(compliance.getString(ResourceIds.compliance_title_failed), title.getText().toString());

		Intent detail = new Intent(RuntimeEnvironment.getApplication(), PolicyDetailActivity.class)
				.putExtra("com.misalia.relution.ui.activities.PolicyDetailActivity.mPolicyUuid", DEVICE_ADMIN);
		PolicyDetailActivity screen = Robolectric.buildActivity(PolicyDetailActivity.class, detail).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View resolve = screen.findViewById(IdRes.policy_resolve);
		assertEquals(View.VISIBLE, resolve.getVisibility());
		int toasts = ShadowToast.shownToastCount();
		resolve.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// the licence is asked for again and refused again: the app says so, the violation stays
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(screen.getString(ResourceIds.knox_license_denied), ShadowToast.getTextOfLatestToast());
		assertEquals("PENDING", app.component.getDeviceManager().getPolicyServiceByName(DEVICE_ADMIN).getViolation().getStatus());
	}

	private static boolean showsText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (showsText(group.getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	@Test
	public void aCertificateConfigurationsScreenNamesItsCertificate() throws Exception {
		app = EnrolledApp.enrol(POLICY.replace("\"details\":{", "\"details\":{\"androidCertificates\":[{\"uuid\":\"c-cert\",\"enabled\":true,"
				+ "\"certificate\":{\"name\":\"office-ca.pem\",\"size\":1200}}],"));
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), PolicyDetailActivity.class)
				.putExtra("com.misalia.relution.ui.activities.PolicyDetailActivity.mPolicyUuid", "c-cert");
		PolicyDetailActivity screen = Robolectric.buildActivity(PolicyDetailActivity.class, detail).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(showsText(screen.getWindow().getDecorView(), "Certificate office-ca.pem"));
	}

	@Test
	public void theComplianceInfoScreenShowsTheDeviceNotCompliantWithoutDeviceAdmin() throws Exception {
		app = EnrolledApp.enrol(POLICY);
		ComplianceInfoActivity screen = Robolectric.buildActivity(ComplianceInfoActivity.class).setup().get();
		EnrolledApp.waitFor(() -> showsText(screen.getWindow().getDecorView(), screen.getString(ResourceIds.notCompliant)));
	}
}
