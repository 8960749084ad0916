package com.misalia.relution.model.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.misalia.relution.EnrolledApp;
import com.telrevel.android.sdk.system.ImwSystemManager;

import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * An app the server serves is installed, and an installed app removed, by the deploy and remove
 * actions; the system's package broadcasts confirm them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActionsTest {

	/** stubs/server/data/files: org.example.app, version 2.0, labelled "Example App" */
	private static final String APK = "0f1e2d3c-0000-4000-8000-000000000410";

	private EnrolledApp enrolled;
	private PackageManager packageManager;

	@Before
	public void enrol() throws Exception {
		enrolled = EnrolledApp.start();
		packageManager = enrolled.app.getPackageManager();
	}

	@After
	public void stop() {
		enrolled.stop();
	}

	@Test
	public void theVendorSystemInstallsAndRemovesApps() throws Exception {
		// the vendor's system service installs the file it is given; here the test is that device
		ImwSystemManager device = new ImwSystemManager() {
			@Override
			public synchronized boolean installApkPackage(String path) {
				PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
				shadowOf(packageManager).installPackage(info);
				EnrolledApp.deliverPackageBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", info.packageName, null)));
				return super.installApkPackage(path);
			}
		};
		((ShadowContextImpl) Shadow.extract(enrolled.app.getBaseContext())).setSystemService("sdk_SystemManager", device);
		String deploy = enrolled.queueAction("DEPLOY_APP", Map.of("fileUuid", APK, "silent", true));

		enrolled.poll();
		EnrolledApp.await(() -> "EXECUTED".equals(enrolled.serverState(deploy)), 20000);

		assertEquals("App Example App (org.example.app) installed in version 2.0 (silent)", enrolled.serverAction(deploy).get("comment"));

		String remove = enrolled.queueAction("REMOVE_APP", Map.of("packageName", "org.example.app", "silent", true));
		UUID work = enrolled.startPoll();
		EnrolledApp.await(() -> String.valueOf(enrolled.serverAction(remove).get("comment")).startsWith("Uninstalling"), 20000);
		// the package manager removes it (the app asks with no observer); the system then tells the apps
		shadowOf(packageManager).deletePackage("org.example.app");
		EnrolledApp.deliverPackageBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "org.example.app", null)));
		enrolled.finish(work);
		EnrolledApp.await(() -> "EXECUTED".equals(enrolled.serverState(remove)), 20000);

		assertEquals("Silent uninstallation of org.example.app completed.", enrolled.serverAction(remove).get("comment"));
	}

	@Test
	public void withoutTheVendorSystemTheUserIsAskedOrTheAppRefuses() throws Exception {
		String refused = enrolled.queueAction("DEPLOY_APP", Map.of("fileUuid", APK, "silent", true));
		enrolled.poll();
		// no silent install and no permission to install apps from files: the app's 401, retried later
		EnrolledApp.await(() -> enrolled.serverAction(refused).get("errorCode") != null, 20000);
		assertEquals(401, ((Number) enrolled.serverAction(refused).get("errorCode")).intValue());

		shadowOf(packageManager).setCanRequestPackageInstalls(true);
		String asked = enrolled.queueAction("DEPLOY_APP", Map.of("fileUuid", APK, "silent", true));
		enrolled.poll();
		EnrolledApp.await(() -> "Asked user to install Example App (2.0)".equals(enrolled.serverAction(asked).get("comment")), 20000);
	}
}
