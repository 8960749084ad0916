package com.misalia.relution.model.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.auth.SecurityStorage;
import app.policy.CrashReporter;
import app.res.IdRes;
import app.sse.SseScheduler;

import com.misalia.relution.EnrolledApp;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.services.RepeatingActionWorker;
import com.telrevel.android.sdk.device.ImwDeviceManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

import standin.server.MdmServer;

/**
 * Each action type, handed out by the server stand-in and polled by the action worker, runs
 * through its own action class to its effect on the device and reports its result.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionTypesTest {

	private EnrolledApp enrolled;
	private ShadowDevicePolicyManager policyManager;
	private ComponentName admin;

	@Before
	public void enrol() throws Exception {
		enrolled = EnrolledApp.start();
		// the device admin the enrolment activates, and device owner as a provisioned device has it
		admin = enrolled.app.getAdminComponent();
		policyManager = shadowOf((DevicePolicyManager) enrolled.app.getSystemService(Context.DEVICE_POLICY_SERVICE));
		policyManager.setActiveAdmin(admin);
		policyManager.setDeviceOwner(admin);
	}

	@After
	public void stop() {
		enrolled.stop();
	}

	private void assertReported(String uuid, String state) {
		Map<String, Object> action = enrolled.serverAction(uuid);
		assertEquals(action.toString(), state, action.get("state"));
	}

	@Test
	public void deviceControl() throws Exception {
		// the graph binds the vendor variants of wipe and reboot; the vendor's device service is the SDK stand-in
		ImwDeviceManager vendorDevice = new ImwDeviceManager();
		((ShadowContextImpl) Shadow.extract(enrolled.app.getBaseContext())).setSystemService("sdk_DeviceManager", vendorDevice);
		String lock = enrolled.queueAction("LOCK", null);
		String wipe = enrolled.queueAction("WIPE", null);
		String reset = enrolled.queueAction("RESET_PASSCODE", Map.of("newPassword", "1234", "resetPasswordFlags", List.of("LOCK_NOW")));
		String reboot = enrolled.queueAction("REBOOT", Map.of("reason", "maintenance"));

		UUID work = enrolled.startPoll();
		// the lock screen comes up on the lock request (the host only marks the keyguard locked)
		KeyguardManager keyguard = (KeyguardManager) enrolled.app.getSystemService(Context.KEYGUARD_SERVICE);
		EnrolledApp.await(keyguard::isKeyguardLocked, 20000);
		shadowOf(keyguard).setInRestrictedInputMode(true);
		enrolled.finish(work);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertReported(lock, "EXECUTED");
		assertReported(reset, "EXECUTED");
		assertEquals("Password has been reset to \"1234\" with flags [LOCK_NOW]", enrolled.serverAction(reset).get("comment"));
		assertReported(wipe, "EXECUTED");
		assertEquals("true", vendorDevice.readCmdStrToTVOS(1));
		assertReported(reboot, "EXECUTED");
		assertTrue(shadowOf(enrolled.app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_REBOOT.equals(i.getAction())));
	}

	@Test
	public void filesAndMessages() throws Exception {
		// handed out at enrolment: a message and a file download (Download/example.txt)
		String message = "0f1e2d3c-0000-4000-8000-000000000300";
		String download = "0f1e2d3c-0000-4000-8000-000000000301";
		String delete = enrolled.queueAction("DELETE_FILE", Map.of("path", "Download/old.txt", "isAbsolute", false));
		File old = new File(Environment.getExternalStorageDirectory(), "Download/old.txt");
		old.getParentFile().mkdirs();
		Files.writeString(old.toPath(), "old");

		enrolled.poll();

		assertReported(download, "EXECUTED");
		assertEquals("Example file served by the MDM server stand-in.", Files.readString(new File(Environment.getExternalStorageDirectory(), "Download/example.txt").toPath()).trim());
		assertReported(delete, "EXECUTED");
		assertTrue(!old.exists());
		assertReported(message, "EXECUTED");
		// the message screen shows the message
		Intent shown = shadowOf(enrolled.app).getNextStartedActivity();
		assertEquals("com.misalia.relution.ui.activities.MessageActivity", shown.getComponent().getClassName());
	}

	@Test
	public void aDownloadLeavesNoTemporaryFileInTheCache() throws Exception {
		// handed out at enrolment: a file download (Download/example.txt)
		enrolled.poll();

		assertReported("0f1e2d3c-0000-4000-8000-000000000301", "EXECUTED");
		assertArrayEquals(new String[0], enrolled.app.getCacheDir().list((dir, name) -> name.endsWith(".tmp")));
	}

	@Test
	public void anArchiveWhoseFolderCannotBeMadeIsNotReportedDoneNorDeleted() throws Exception {
		// the stand-in serves an archive holding docs/notes/readme.txt; on the device a file is named docs
		enrolled.stop();
		Path data = EnrolledApp.data("actions.json", "[]");
		Path zip = Files.createDirectories(data.resolve("files")).resolve("0f1e2d3c-0000-4000-8000-000000000402.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("docs/notes/readme.txt"));
			out.write("Read me.".getBytes(StandardCharsets.UTF_8));
		}
		enrolled = EnrolledApp.start(data);
		File target = new File(Environment.getExternalStorageDirectory(), "Archive");
		target.mkdirs();
		Files.writeString(new File(target, "docs").toPath(), "a file");
		String open = enrolled.queueAction("OPEN_FILE", Map.of("directory", "Archive", "isAbsolute", false,
				"file", Map.of("uuid", "0f1e2d3c-0000-4000-8000-000000000402", "name", "docs.zip", "size", Files.size(zip),
						"link", "/api/v1/system/files/0f1e2d3c-0000-4000-8000-000000000402/content")));

		enrolled.poll();

		assertNotEquals("EXECUTED", enrolled.serverState(open));
		assertTrue(new File(target, "docs.zip").exists());
	}

	@Test
	public void infoAndPolicy() throws Exception {
		shadowOf(enrolled.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		String refresh = enrolled.queueAction("REFRESH_DEVICE_INFO", null);
		String policy = enrolled.queueAction("CHANGE_POLICY", null);
		String locate = enrolled.queueAction("LOCATE_DEVICE", Map.of("showNotification", false));
		String addShortcut = enrolled.queueAction("ADD_SHORTCUT", Map.of("url", "https://example.org", "label", "Example"));
		String removeShortcut = enrolled.queueAction("REMOVE_SHORTCUT", Map.of("url", "https://example.org", "label", "Example"));

		enrolled.poll();

		assertReported(refresh, "EXECUTED");
		assertReported(policy, "EXECUTED");
		assertTrue(enrolled.server.getReceivedRequests().stream().anyMatch(r -> r.method().equals("GET") && r.path().endsWith("/policy")));
		// the server's settings of this device do not allow locating it: the app's 401 result
		assertReported(locate, "ERROR");
		assertEquals(401, ((Number) enrolled.serverAction(locate).get("errorCode")).intValue());
		assertReported(addShortcut, "EXECUTED");
		// programmatic removal of shortcuts ends on this Android version with the app's 503 result
		assertReported(removeShortcut, "ERROR");
		assertEquals(503, ((Number) enrolled.serverAction(removeShortcut).get("errorCode")).intValue());
	}

	@Test
	public void theDeviceOwnersNextActionRunIsScheduledWithoutCancellingTheAppsOtherWork() throws Exception {
		// the app's check of its server-sent-events connection is scheduled, as the app's start does
		EnrolledApp.get(SseScheduler.class).ensureSseWorker();

		// the action worker runs as the action scheduler's one-time request does, and schedules its next run
		WorkManager work = WorkManager.getInstance(enrolled.app);
		work.enqueue(OneTimeWorkRequest.from(RepeatingActionWorker.class));
		EnrolledApp.await(() -> {
			try {
				return !work.getWorkInfosByTag("TAG_ONETIMEACTIONWORKER").get().isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 20000);

		assertFalse(work.getWorkInfosForUniqueWork("PERIODICSSEWORKER").get().get(0).getState().isFinished());
	}

	@Test
	public void unknownTypesAndBadArgumentsEndInTheAppsErrorResults() throws Exception {
		String unknown = enrolled.queueAction("NO_SUCH_ACTION", null);
		String noArguments = enrolled.queueAction("MIGRATE", null);
		String otherApp = enrolled.queueAction("MIGRATE", Map.of("from", "org.example.other", "to", "org.example.target"));
		String noUpdate = enrolled.queueAction("UPDATE_OS", null);

		enrolled.poll();

		assertReported(unknown, "ERROR");
		assertEquals(400, ((Number) enrolled.serverAction(unknown).get("errorCode")).intValue());
		assertTrue(String.valueOf(enrolled.serverAction(unknown).get("errorMessage")).startsWith("The action type \"NO_SUCH_ACTION\" is unsupported"));
		for (String migrate : List.of(noArguments, otherApp)) {
			assertReported(migrate, "ERROR");
			assertEquals(422, ((Number) enrolled.serverAction(migrate).get("errorCode")).intValue());
		}
		assertReported(noUpdate, "ERROR");
		assertEquals(400, ((Number) enrolled.serverAction(noUpdate).get("errorCode")).intValue());
	}

	@Test
	public void withdrawEndsTheEnrolment() throws Exception {
		String withdraw = enrolled.queueAction("WITHDRAW", Map.of("sendWithdrawRequest", true, "keepApp", true, "keepManagedApps", true));

		enrolled.poll();

		// the withdraw request ends the enrolment at the server; the device then has no key left to report with
		assertEquals("Sending withdraw request\u2026", enrolled.serverAction(withdraw).get("comment"));
		assertEquals("WITHDRAWN", enrolled.server.getDevices().get(enrolled.deviceUuid).get("status"));
		assertTrue(!EnrolledApp.get(SecurityStorage.class).loadCredentials().hasEnrollment());
	}

	@Test
	public void withdrawAddressesTheKnoxCloudSecretToItsClient() throws Exception {
		// a Knox cloud enrolment left its secret in the session
		SecurityStorage sessions = EnrolledApp.get(SecurityStorage.class);
		Session session = sessions.loadCredentials();
		session.setAppSecret("umc-secret");
		sessions.saveCredentials(session);
		enrolled.queueAction("WITHDRAW", Map.of("sendWithdrawRequest", true, "keepApp", true, "keepManagedApps", true));

		enrolled.poll();

		Intent unenroll = shadowOf(enrolled.app).getBroadcastIntents().stream()
				.filter(i -> "com.sec.enterprise.knox.intent.action.UNENROLL".equals(i.getAction())).findFirst().orElseThrow();
		assertEquals("umc-secret", unenroll.getStringExtra("com.sec.enterprise.knox.intent.extra.APP_SECRET"));
		assertEquals("com.sec.enterprise.knox.cloudmdm.smdms", unenroll.getPackage());
	}

	@Test
	public void vendorDeviceSettings() throws Exception {
		// the graph binds the vendor variants: the name goes to the SDK's device service, the OS update to the TV platform
		ImwDeviceManager vendorDevice = new ImwDeviceManager();
		((ShadowContextImpl) Shadow.extract(enrolled.app.getBaseContext())).setSystemService("sdk_DeviceManager", vendorDevice);
		String files = enrolled.serverUrl + "/api/v1/system/files/";
		String name = enrolled.queueAction("DEVICE_NAME", Map.of("deviceName", "Room 101"));
		String update = enrolled.queueAction("UPDATE_OS", Map.of("productKey", files + "0f1e2d3c-0000-4000-8000-000000000401/content", "productVersion", "1.2.3"));
		String missing = enrolled.queueAction("UPDATE_OS", Map.of("productKey", files + "no-such-file/content", "productVersion", "1.2.4"));

		UUID work = enrolled.startPoll();
		// the device's download service: each enqueued request is fetched to its destination and ends successful or failed
		ShadowDownloadManager downloads = shadowOf((DownloadManager) enrolled.app.getSystemService(Context.DOWNLOAD_SERVICE));
		EnrolledApp.await(() -> downloads.getRequestCount() == 2, 20000);
		for (long id = 0; id < 2; id++) {
			DownloadManager.Request request = downloads.getRequest(id);
			ShadowDownloadManager.ShadowRequest download = shadowOf(request);
			HttpURLConnection connection = (HttpURLConnection) new URL(download.getUri().toString()).openConnection();
			if (connection.getResponseCode() == 200) {
				try (InputStream in = connection.getInputStream()) {
					Files.write(new File(download.getDestination().getPath()).toPath(), in.readAllBytes());
				}
				download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
			} else {
				download.setStatus(DownloadManager.STATUS_FAILED);
			}
		}
		enrolled.finish(work);
		List<String> ended = List.of("EXECUTED", "ERROR");
		EnrolledApp.await(() -> ended.contains(enrolled.serverState(update)) && ended.contains(enrolled.serverState(missing)), 20000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertReported(name, "EXECUTED");
		assertEquals("Room 101", vendorDevice.readCmdStrToTVOS(30));
		assertReported(update, "EXECUTED");
		File updateFile = new File(Environment.getExternalStorageDirectory(), "update.zip");
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/data/files/0f1e2d3c-0000-4000-8000-000000000401.zip")), Files.readAllBytes(updateFile.toPath()));
		// a download the server can't serve fails the update with the download's status
		assertReported(missing, "ERROR");
		assertEquals(500, ((Number) enrolled.serverAction(missing).get("errorCode")).intValue());
	}

	@Test
	public void locateSendsTheLocationOfALocatableDevice() throws Exception {
		// a device enrolled as corporate-owned, which the server's ownership settings let locate
		enrolled.stop();
		String enrollments = Files.readString(Path.of("stubs/server/data/enrollments.json")).replace("\"BYOD\"", "\"COD\"");
		enrolled = EnrolledApp.start(EnrolledApp.data("enrollments.json", enrollments));
		shadowOf(enrolled.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(enrolled.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
		ShadowLocationManager locations = shadowOf((LocationManager) enrolled.app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		// location services off: the app's 503 result
		String off = enrolled.queueAction("LOCATE_DEVICE", Map.of("showNotification", false));
		enrolled.poll();
		assertReported(off, "ERROR");
		assertEquals(503, ((Number) enrolled.serverAction(off).get("errorCode")).intValue());

		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		String locate = enrolled.queueAction("LOCATE_DEVICE", Map.of("showNotification", false));
		UUID work = enrolled.startPoll();
		// the device's fix comes in once the app listens for one
		EnrolledApp.await(() -> !locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty(), 20000);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.52);
		fix.setLongitude(13.405);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis());
		locations.simulateLocation(fix);
		enrolled.finish(work);

		Map<String, Object> device = enrolled.server.getDevices().get(enrolled.deviceUuid);
		EnrolledApp.await(() -> "EXECUTED".equals(enrolled.serverState(locate)) && Double.valueOf(52.52).equals(device.get("latitude")), 20000);
		assertEquals(13.405, device.get("longitude"));
	}

	@Test
	public void playStoreDeployAsksTheUserAndSucceedsOnceTheAppIsInstalled() throws Exception {
		// no app on the device opens the store's pages: the app's 503 result
		String noStore = enrolled.queueAction("DEPLOY_PLAYSTORE_APP", Map.of("appName", "Example", "packageName", "org.example.app"));
		enrolled.poll();
		assertReported(noStore, "ERROR");
		assertEquals(503, ((Number) enrolled.serverAction(noStore).get("errorCode")).intValue());

		// the device's store app opens market: links
		ShadowPackageManager packages = shadowOf(enrolled.app.getPackageManager());
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		packages.addActivityIfNotPresent(store);
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addCategory(Intent.CATEGORY_DEFAULT);
		market.addDataScheme("market");
		packages.addIntentFilterForActivity(store, market);
		String deploy = enrolled.queueAction("DEPLOY_PLAYSTORE_APP", Map.of("appName", "Example", "packageName", "org.example.app", "launchApp", true));
		enrolled.poll();

		// the action waits for the user, whom a notification takes to the app's store page
		assertReported(deploy, "DELIVERED");
		assertEquals("Asked user to install \"Example\" from Play Store", enrolled.serverAction(deploy).get("comment"));
		NotificationManager notificationManager = (NotificationManager) enrolled.app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(notificationManager);
		Notification ask = notifications.getNotification("org.example.app", IdRes.install_notification);
		assertEquals("market://details?id=org.example.app", shadowOf(ask.contentIntent).getSavedIntent().getDataString());
		// the user swipes it away (the system cancels it and sends its delete intent): the action runs again without it
		notificationManager.cancel("org.example.app", IdRes.install_notification);
		ask.deleteIntent.send();
		EnrolledApp.await(() -> String.valueOf(enrolled.serverAction(deploy).get("comment")).startsWith("User removed"));
		assertEquals("User removed notification to install \"Example\" from Play Store", enrolled.serverAction(deploy).get("comment"));
		assertEquals(null, notifications.getNotification("org.example.app", IdRes.install_notification));

		// the user installs it from the store; the next poll runs the action again
		PackageInfo installed = new PackageInfo();
		installed.packageName = "org.example.app";
		installed.versionName = "2.1";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = "org.example.app";
		installed.applicationInfo.nonLocalizedLabel = "Example";
		packages.installPackage(installed);
		ComponentName main = new ComponentName("org.example.app", "org.example.app.MainActivity");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
		enrolled.poll();
		EnrolledApp.idle(200);

		assertReported(deploy, "EXECUTED");
		assertEquals("\"Example\" (org.example.app) is installed in version 2.1.", enrolled.serverAction(deploy).get("comment"));
		// launchApp: the installed app is started
		boolean launched = false;
		for (Intent started; (started = shadowOf(enrolled.app).getNextStartedActivity()) != null; ) {
			launched |= main.equals(started.getComponent());
		}
		assertTrue(launched);
	}

	@Test
	public void logUploadSendsTheLogFilesToS3AndGeneratesLogsWhenForced() throws Exception {
		// the host's part: the SDK's regions setting names the stand-in's S3 port as the S3 endpoint
		// of region standin-1, and the device trusts the stand-in's certificate
		Path regions = Files.createTempFile("s3-regions", ".xml");
		Files.writeString(regions, Files.readString(Path.of("stubs/server/s3-regions.xml")).replace("127.0.0.1:8443", "127.0.0.1:" + enrolled.server.getS3Port()));
		System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.toString());
		HttpsURLConnection.setDefaultSSLSocketFactory(MdmServer.tls(Path.of("stubs/server/data/s3-standin.p12")).getSocketFactory());
		String upload = enrolled.queueAction("LOG_UPLOAD", Map.of("bucketName", "device-logs", "keyPrefix", "agents/", "accessKey", "key", "secretKey", "secret", "region", "standin-1"));
		String forced = enrolled.queueAction("LOG_UPLOAD", Map.of("force", true));
		enrolled.poll();
		EnrolledApp.await(() -> "EXECUTED".equals(enrolled.serverState(upload)) && !"DELIVERED".equals(enrolled.serverState(forced)), 30000);

		// the log file that the start's logging configuration writes reaches S3, under the device's
		// key in the bucket
		assertEquals("Upload completed (1 files)", enrolled.serverAction(upload).get("comment"));
		String uploaded = Files.readString(enrolled.server.getS3Folder().resolve("device-logs/agents/" + enrolled.deviceUuid + "_log_latest.log"));
		String log = Files.readString(EnrolledApp.get(CrashReporter.class).getLogFiles().get(0).toPath());
		assertTrue(!uploaded.isEmpty() && log.startsWith(uploaded));

		// forced, the logs are first generated with logcat, which the host lacks: the app's 500 result
		assertReported(forced, "ERROR");
		assertEquals(500, ((Number) enrolled.serverAction(forced).get("errorCode")).intValue());
		assertTrue(String.valueOf(enrolled.serverAction(forced).get("errorMessage")).startsWith("Unable to generate logs Cannot run program \"logcat\""));
	}
}
