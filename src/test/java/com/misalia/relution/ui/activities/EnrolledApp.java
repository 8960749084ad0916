package com.misalia.relution.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.auth.SecurityStorage;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.DeviceModel;
import com.misalia.relution.model.security.Session;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.time.Duration;

import javax.inject.Provider;

import org.robolectric.RuntimeEnvironment;

import standin.server.MdmServer;

/**
 * An enrolled app against the server stand-in: the stand-in enrols a device by passcode, and the
 * app's own session holder and request factory keep the server URL, device uuid and device key the
 * way the enrolment stores them.
 */
final class EnrolledApp {

	final MdmServer server;
	final String serverUrl;
	final String deviceUuid;

	private EnrolledApp(MdmServer server, String serverUrl, String deviceUuid) {
		this.server = server;
		this.serverUrl = serverUrl;
		this.deviceUuid = deviceUuid;
	}

	static EnrolledApp start() throws Exception {
		return start(Path.of("stubs/server/data"));
	}

	/** The stand-in serves the given data folder. */
	static EnrolledApp start(Path data) throws Exception {
		MdmServer server = new MdmServer(0, data);
		server.start();
		String url = "http://127.0.0.1:" + server.getPort();
		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url + "/api/v1/devices/enrollByPasscode/123456"))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString("{\"platform\":\"ANDROID\"}")).build(), HttpResponse.BodyHandlers.ofString());
		Gson gson = component().getGson();
		JsonObject device = gson.fromJson(response.body(), JsonObject.class).getAsJsonArray("results").get(0).getAsJsonObject();
		DeviceModel model = gson.fromJson(device, DeviceModel.class);

		SecurityStorage sessionHolder = get("securityStorageProvider");
		sessionHolder.setServerUrl(url);
		component().getRequestFactory().setBaseUrl(url);
		Session session = sessionHolder.loadCredentials();
		session.setDevice(model, response.headers().firstValue("Relution-Device-Key").get(), response.headers().firstValue("Relution-Device-Key-Identifier").get());
		return new EnrolledApp(server, url, model.getDeviceUuid());
	}

	void stop() {
		server.stop();
	}

	static com.misalia.relution.DaggerApplicationComponent component() {
		return (com.misalia.relution.DaggerApplicationComponent) ((MdmApplication) RuntimeEnvironment.getApplication()).getComponent();
	}

	/** One of the graph's shared instances, by the name of its provider. */
	@SuppressWarnings("unchecked")
	static <T> T get(String provider) throws Exception {
		Field field = com.misalia.relution.DaggerApplicationComponent.class.getDeclaredField(provider);
		field.setAccessible(true);
		return ((Provider<T>) field.get(component())).get();
	}

	/** Runs the main looper (and its clock) until the condition holds, for up to ten seconds. */
	static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idleFor(50);
		}
	}

	/** Runs the main looper (and its clock) while background work posts back. */
	static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
