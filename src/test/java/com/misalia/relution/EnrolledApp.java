package com.misalia.relution;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.policy.DeviceEnrollmentManager;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.inject.Provider;

import org.robolectric.RuntimeEnvironment;

import standin.server.MdmServer;

/**
 * Test support: the app's graph, the MDM server stand-in and an app enrolled against it through
 * the app's own enrolment (passcode 123456 of the stand-in's data).
 */
public final class EnrolledApp {

	public final MdmServer server;
	public final String serverUrl;

	private EnrolledApp(MdmServer server) {
		this.server = server;
		this.serverUrl = "http://127.0.0.1:" + server.getPort();
	}

	/** Starts the stand-in and points the app at it (server URL as enrolment stores it). */
	public static EnrolledApp connect() throws Exception {
		MdmServer server = new MdmServer(0, Path.of("stubs/server/data"));
		server.start();
		EnrolledApp app = new EnrolledApp(server);
		get(SecurityStorage.class).setServerUrl(app.serverUrl);
		get(RelutionRequestFactory.class).setBaseUrl(app.serverUrl);
		return app;
	}

	/** Starts the stand-in and enrols the app with it. */
	public static EnrolledApp enrol() throws Exception {
		EnrolledApp app = connect();
		get(DeviceEnrollmentManager.class).startEnrollment("123456", null);
		SecurityStorage sessions = get(SecurityStorage.class);
		await(() -> sessions.loadCredentials().hasEnrollment() && !app.server.getDevices().isEmpty());
		return app;
	}

	public void stop() {
		server.stop();
	}

	/** The graph's shared instance of the given type. */
	public static <T> T get(Class<T> type) {
		Object component = ((MdmApplication) RuntimeEnvironment.getApplication()).getComponent();
		for (Field field : component.getClass().getDeclaredFields()) {
			if (field.getGenericType() instanceof ParameterizedType generic
					&& Provider.class.isAssignableFrom(field.getType())
					&& generic.getActualTypeArguments()[0] == type) {
				try {
					field.setAccessible(true);
					return type.cast(((Provider<?>) field.get(component)).get());
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("The graph binds no " + type.getName());
	}

	/** Runs the main looper until the condition holds (the app's requests answer on it), for up to ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Timed out");
	}
}
