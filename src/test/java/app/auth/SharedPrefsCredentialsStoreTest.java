package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The device-admin receiver that the app's licence start reaches is not in the graph yet (see README).
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsCredentialsStoreTest {

	@Test
	public void keepsTheSignInOnlyWhenTheUserChoseToSaveIt() {
		SharedPrefsCredentialsStore store = new SharedPrefsCredentialsStore(RuntimeEnvironment.getApplication());

		store.save(new Credentials("http://127.0.0.1:8080", "anna", "secret", true));
		store.clear();
		Credentials kept = store.load();
		assertEquals("anna", kept.getUsername());
		assertEquals("http://127.0.0.1:8080", kept.getServerUrl());
		assertTrue(kept.isInvalid());

		store.save(new Credentials("http://127.0.0.1:8080", "ben", "other", false));
		store.clear();
		assertNull(store.load().getUsername());
	}
}
