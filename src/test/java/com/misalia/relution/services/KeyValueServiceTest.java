package com.misalia.relution.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import app.auth.SecurityStorage;

import com.misalia.relution.EnrolledApp;
import com.misalia.relution.model.security.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The key/value API as another app uses it: it binds KeyValueService and calls the
 * IKeyValueService binder with its own proxy (the transaction codes and parcels of the AIDL).
 */
@RunWith(RobolectricTestRunner.class)
public class KeyValueServiceTest {

	private static final String DESCRIPTOR = "com.misalia.relution.services.IKeyValueService";

	private EnrolledApp app;
	private IBinder binder;

	@Before
	public void setUp() throws Exception {
		app = EnrolledApp.enrol();
		binder = Robolectric.buildService(KeyValueService.class).create().get().onBind(new Intent(DESCRIPTOR));
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void anotherAppReadsTheKeysAndEntriesOfTheEnrolledApp() throws Exception {
		Session session = EnrolledApp.get(SecurityStorage.class).loadCredentials();

		List<String> keys = Arrays.asList(call(1, null).createStringArray());
		assertTrue(keys.containsAll(List.of("server_url", "is_enrolled", "device_uuid", "enrollment_uuid", "connection_state")));

		Map<String, String[]> entries = new HashMap<>();
		Parcel all = call(2, null);
		for (int i = all.readInt(); i > 0; i--) {
			assertEquals(1, all.readInt());
			String[] entry = {all.readString(), all.readString(), all.readString()};
			entries.put(entry[0], entry);
		}
		assertEquals(keys.size(), entries.size());
		assertEquals(app.serverUrl, entries.get("server_url")[2]);
		assertEquals(session.getDeviceUuid(), entries.get("device_uuid")[2]);
		assertEquals("ONLINE", entries.get("connection_state")[2]);

		Parcel enrolled = call(3, "is_enrolled");
		assertEquals(1, enrolled.readInt());
		assertEquals(List.of("is_enrolled", "boolean", "true"), List.of(enrolled.readString(), enrolled.readString(), enrolled.readString()));
	}

	@Test
	public void anUnknownKeyGetsNoEntry() throws Exception {
		assertEquals(0, call(3, "no_such_key").readInt());

		List<String[]> changes = register("no_such_key");
		assertEquals(1, changes.size());
		assertNull(changes.get(0));
	}

	@Test
	public void theConnectionStateCallbackAsksTheServerOrReportsOffline() throws Exception {
		List<String[]> changes = register("connection_state");
		EnrolledApp.await(() -> !changes.isEmpty());
		assertEquals("CONNECTED", changes.get(0)[2]);
		assertTrue(app.server.getReceivedRequests().stream().anyMatch(r -> r.method().equals("PUT")));

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		List<String[]> offline = register("connection_state");
		assertEquals("OFFLINE", offline.get(0)[2]);
		assertEquals("OFFLINE", entry("connection_state")[2]);
	}

	@Test
	public void aCallbackBuiltOnTheAppsStubIsToldOfTheEntry() throws Exception {
		List<KeyValueEntry> changes = new ArrayList<>();
		KeyValueCallback.KeyValueCallbackStub callback = new KeyValueCallback.KeyValueCallbackStub() {
			@Override
			public void onEntryChanged(KeyValueEntry entry) {
				changes.add(entry);
			}

			@Override
			public IBinder asBinder() {
				return this;
			}
		};
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		data.writeString("is_enrolled");
		data.writeStrongBinder(callback);
		assertTrue(binder.transact(4, data, Parcel.obtain(), 0));

		assertEquals(1, changes.size());
		assertNotNull(changes.get(0));
	}

	private String[] entry(String key) throws Exception {
		Parcel reply = call(3, key);
		return reply.readInt() == 0 ? null : new String[] {reply.readString(), reply.readString(), reply.readString()};
	}

	private Parcel call(int code, String key) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		if (key != null) {
			data.writeString(key);
		}
		assertTrue(binder.transact(code, data, reply, 0));
		reply.setDataPosition(0);
		reply.readException();
		return reply;
	}

	/** Registers a callback binder of the other app (transaction 1 of IKeyValueCallback) and collects what it is sent. */
	private List<String[]> register(String key) throws Exception {
		List<String[]> changes = new ArrayList<>();
		Binder callback = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				data.enforceInterface("com.misalia.relution.services.IKeyValueCallback");
				changes.add(data.readInt() == 0 ? null : new String[] {data.readString(), data.readString(), data.readString()});
				reply.writeNoException();
				return true;
			}
		};
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		data.writeString(key);
		data.writeStrongBinder(callback);
		Parcel reply = Parcel.obtain();
		assertTrue(binder.transact(4, data, reply, 0));
		reply.setDataPosition(0);
		reply.readException();
		return changes;
	}
}
