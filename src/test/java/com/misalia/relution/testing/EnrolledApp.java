package com.misalia.relution.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.mdm.policy.ServerVersion;
import app.policy.DeviceEnrollmentManager;
import app.policy.PolicyManagerImpl;

import com.misalia.relution.ApplicationComponent;
import com.misalia.relution.MdmApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.inject.Provider;

import org.robolectric.RuntimeEnvironment;

import standin.server.MdmServer;

/**
 * Test helper: starts the MDM server stand-in (with the given policy, or the stored one) and enrols
 * the app with it through the app's own DeviceEnrollmentManager (passcode 123456), which also
 * fetches and applies the policy.
 */
public final class EnrolledApp {

	public final MdmServer server;
	public final ApplicationComponent component;

	private EnrolledApp(MdmServer server) {
		this.server = server;
		this.component = ((MdmApplication) RuntimeEnvironment.getApplication()).getComponent();
	}

	/** policyJson null: the stand-in's stored policy. */
	public static EnrolledApp start(String policyJson) throws IOException {
		Path data = Files.createTempDirectory("standin");
		try (Stream<Path> files = Files.list(Path.of("stubs/server/data"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(f)) Files.copy(f, data.resolve(f.getFileName()));
			}
		}
		if (policyJson != null) Files.writeString(data.resolve("policy.json"), policyJson);
		MdmServer server = new MdmServer(0, data);
		server.start();
		EnrolledApp app = new EnrolledApp(server);
		// The static services of the policy manager are kept in a static list that each new graph
		// (one a test) appends to; only those of this test's graph stay.
		app.component.getDeviceManager();
		List<?> services = PolicyManagerImpl.policyServices;
		while (services.size() > 3) services.remove(0);
		app.component.getRequestFactory().setBaseUrl("http://127.0.0.1:" + server.getPort());
		app.component.getRequestFactory().setServerVersion(ServerVersion.parse("5.0"));
		app.<DeviceEnrollmentManager>get("deviceEnrollmentManagerProvider").startEnrollment("123456", null);
		app.waitFor(() -> !server.getExecutedPolicies().isEmpty());
		return app;
	}

	/** A shared instance of the graph, by the name of its provider field. */
	@SuppressWarnings("unchecked")
	public <T> T get(String providerField) {
		try {
			Field f = component.getClass().getDeclaredField(providerField);
			f.setAccessible(true);
			return (T) ((Provider<?>) f.get(component)).get();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (30 s at most). */
	public void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			idle(50);
		}
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}

	/**
	 * Runs the main looper for the given time, so background work can post back; the device clock
	 * (SystemClock) moves on with it.
	 */
	public void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		} while (System.currentTimeMillis() < end);
	}

	/** Serves another policy from now on, as an administrator's change on the server would. */
	public void servePolicy(String policyJson) {
		try {
			Field f = MdmServer.class.getDeclaredField("policy");
			f.setAccessible(true);
			f.set(server, MdmServer.parse(policyJson));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public String deviceUuid() {
		return server.getDevices().keySet().iterator().next();
	}

	public void stop() {
		server.stop();
	}
}
