package com.misalia.relution.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import app.auth.SecurityStorage;

import com.misalia.relution.EnrolledApp;
import com.misalia.relution.model.security.Session;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentProvider;
import org.robolectric.shadow.api.Shadow;

/**
 * The intercom API as another app uses it: it asks for read access by the intercom broadcast,
 * gets the answer broadcast, then queries the session row of IntercomContentProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercomContentProviderTest {

	private static final Uri SESSION = Uri.parse("content://com.misalia.relution.heinekingmedia.intercom/session");
	private static final String SISTER_APP = "com.example.sister";
	private static final String STRANGER_APP = "com.example.stranger";

	private Application context;
	private EnrolledApp app;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		Signature ours = new Signature("0a0b0c0d");
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[] {ours};
		install(SISTER_APP, ours);
		install(STRANGER_APP, new Signature("01020304"));
	}

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void anAppSignedLikeThisOneGetsAccessAndReadsTheSession() throws Exception {
		app = EnrolledApp.enrol();
		Session session = EnrolledApp.get(SecurityStorage.class).loadCredentials();

		Intent answer = requestAccess(SISTER_APP);
		assertTrue(answer.getBooleanExtra("granted", false));
		assertEquals(SISTER_APP, answer.getPackage());

		try (Cursor cursor = query(SISTER_APP, SESSION)) {
			assertFalse(cursor.isClosed());
			assertTrue(cursor.moveToFirst());
			assertEquals(app.serverUrl, cursor.getString(cursor.getColumnIndexOrThrow("serverUrl")));
			assertEquals(session.getDeviceUuid(), cursor.getString(cursor.getColumnIndexOrThrow("deviceUuid")));
			assertEquals(session.getDeviceToken(), cursor.getString(cursor.getColumnIndexOrThrow("deviceToken")));
			assertFalse(cursor.moveToNext());
		}
	}

	@Test
	public void otherAppsUnknownUrisAndAnAppNotEnrolledGetNothing() throws Exception {
		// not enrolled: refused even for an app signed like this one
		assertFalse(requestAccess(SISTER_APP).getBooleanExtra("granted", true));

		app = EnrolledApp.enrol();
		assertFalse(requestAccess(STRANGER_APP).getBooleanExtra("granted", true));
		assertNull(query(STRANGER_APP, SESSION));
		assertNull(query(SISTER_APP, Uri.parse("content://com.misalia.relution.heinekingmedia.intercom/other")));
		assertNull(query(null, SESSION));
	}

	private Intent requestAccess(String packageName) {
		int before = shadowOf(context).getBroadcastIntents().size();
		context.sendBroadcast(new Intent("com.misalia.relution.heinekingmedia.intercom.requestUriPermission")
			.setPackage(context.getPackageName()).putExtra("packageName", packageName));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(context).getBroadcastIntents();
		Intent answer = sent.get(sent.size() - 1);
		assertTrue(sent.size() > before + 1);
		assertEquals("com.misalia.relution.heinekingmedia.intercom.grantUriPermission", answer.getAction());
		return answer;
	}

	/** Queries as the given calling package, the way the provider sees another app's query. */
	private Cursor query(String callingPackage, Uri uri) {
		try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(SESSION)) {
			((ShadowContentProvider) Shadow.extract(client.getLocalContentProvider())).setCallingPackage(callingPackage);
		}
		return context.getContentResolver().query(uri, null, null, null, null);
	}

	private void install(String packageName, Signature signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.signatures = new Signature[] {signature};
		shadowOf(context.getPackageManager()).installPackage(info);
	}
}
