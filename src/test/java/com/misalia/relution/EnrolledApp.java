package com.misalia.relution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.mdm.policy.ServerVersion;
import app.policy.DeviceEnrollmentManager;
import app.policy.PolicyManagerImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misalia.relution.model.entities.mdm.DeviceModel;
import com.misalia.relution.services.ActionWorker;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.server.MdmServer;

/**
 * Test support: the server stand-in, and a device enrolled with it either through the app's own
 * enrolment (enrol(), enrol(policyJson)) or at the stand-in and stored the way enrolment stores it
 * (start(): server URL, device uuid, device key on the session, and WorkManager set up with the
 * app's own configuration, its worker factory, on an in-memory database).
 */
public final class EnrolledApp {

	private static final Path DATA = Path.of("stubs/server/data");

	public final MdmServer server;
	public final MdmApplication app;
	public final ApplicationComponent component;
	public final String serverUrl;
	public final String deviceUuid;

	private EnrolledApp(MdmServer server, String deviceUuid) {
		this.server = server;
		this.app = (MdmApplication) RuntimeEnvironment.getApplication();
		this.component = app.getComponent();
		this.serverUrl = "http://127.0.0.1:" + server.getPort();
		this.deviceUuid = deviceUuid;
	}

	/** Starts the stand-in and points the app at it (server URL as enrolment stores it). */
	public static EnrolledApp connect() throws Exception {
		return connect(DATA);
	}

	private static EnrolledApp connect(Path data) throws Exception {
		EnrolledApp app = new EnrolledApp(serve(data), null);
		get(SecurityStorage.class).setServerUrl(app.serverUrl);
		get(RelutionRequestFactory.class).setBaseUrl(app.serverUrl);
		return app;
	}

	/** Starts the stand-in and enrols the app with it through the app's own enrolment. */
	public static EnrolledApp enrol() throws Exception {
		EnrolledApp app = connect();
		get(DeviceEnrollmentManager.class).startEnrollment("123456", null);
		SecurityStorage sessions = get(SecurityStorage.class);
		await(() -> sessions.loadCredentials().hasEnrollment() && !app.server.getDevices().isEmpty());
		return app;
	}

	/**
	 * Starts the stand-in serving the given policy (null: its stored one) and enrols the app with it
	 * through the app's own enrolment, which also fetches and applies the policy.
	 */
	public static EnrolledApp enrol(String policyJson) throws Exception {
		EnrolledApp app = connect(data("policy.json", policyJson));
		// The static services of the policy manager are kept in a static list that each new graph
		// (one a test) appends to; only those of this test's graph stay.
		app.component.getDeviceManager();
		List<?> services = PolicyManagerImpl.policyServices;
		while (services.size() > 3) services.remove(0);
		app.component.getRequestFactory().setServerVersion(ServerVersion.parse("5.0"));
		get(DeviceEnrollmentManager.class).startEnrollment("123456", null);
		waitFor(() -> !app.server.getExecutedPolicies().isEmpty());
		return new EnrolledApp(app.server, app.server.getDevices().keySet().iterator().next());
	}

	/** A copy of the stand-in's data folder with the given file written over (content null: as it is). */
	public static Path data(String file, String content) throws IOException {
		Path data = Files.createTempDirectory("standin");
		try (Stream<Path> files = Files.list(DATA)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(f)) Files.copy(f, data.resolve(f.getFileName()));
			}
		}
		if (content != null) Files.writeString(data.resolve(file), content);
		return data;
	}

	private static MdmServer serve(Path data) throws IOException {
		MdmServer server = new MdmServer(0, data);
		server.start();
		return server;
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

	/** Starts the stand-in, enrols a device with the passcode of its data folder and stores the enrolment. */
	public static EnrolledApp start() throws Exception {
		return start(DATA);
	}

	/** As start(), the stand-in serving the given data folder. */
	public static EnrolledApp start(Path data) throws Exception {
		MdmApplication app = (MdmApplication) RuntimeEnvironment.getApplication();
		// the app's configuration (its worker factory); the host's process name counts as the default process
		Configuration configuration = new Configuration.Builder()
				.setWorkerFactory(app.getWorkManagerConfiguration().getWorkerFactory())
				.setDefaultProcessName(String.valueOf(Application.getProcessName()))
				.build();
		WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
				new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));

		MdmServer server = serve(data);
		String serverUrl = "http://127.0.0.1:" + server.getPort();

		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/api/v1/devices/enrollByPasscode/123456").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write("{\"platform\":\"ANDROID\"}".getBytes(StandardCharsets.UTF_8));
		}
		String body;
		try (InputStream in = connection.getInputStream()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JsonObject device = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("results").get(0).getAsJsonObject();
		DeviceModel model = app.getGson().fromJson(device, DeviceModel.class);

		// the request factory learns the base URL (login) and the server version (each reply's header) on the way
		app.getComponent().getRequestFactory().setBaseUrl(serverUrl);
		app.getComponent().getRequestFactory().setServerVersion(ServerVersion.parse(connection.getHeaderField("X-Relution-Version")));
		// the storage permission, as the enrolment's permission pages ask for it
		shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
		// mounted storage with room for the downloads
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats("/", 100000, 50000, 50000);
		SecurityStorage storage = get(SecurityStorage.class);
		storage.setServerUrl(serverUrl);
		storage.loadCredentials().setDevice(model, connection.getHeaderField("Relution-Device-Key"),
				connection.getHeaderField("Relution-Device-Key-Identifier"));
		return new EnrolledApp(server, model.getDeviceUuid());
	}

	/**
	 * Stops the stand-in; the app's requests still under way then fail and show their messages
	 * here, not in the next test (whose application does not exist yet while they arrive).
	 */
	public void stop() {
		server.stop();
		idle(300);
		WorkManagerImpl.setDelegate(null);
		clearEventBus();
	}

	/**
	 * Takes this test's subscribers (its screens stay resumed) and sticky events off the default
	 * event bus, so that the next test's application doesn't share them. The bus itself stays: its
	 * main-thread poster belongs to the main looper.
	 */
	@SuppressWarnings("unchecked")
	public static void clearEventBus() {
		EventBus bus = EventBus.getDefault();
		List<Object> subscribers;
		try {
			Field types = EventBus.class.getDeclaredField("typesBySubscriber");
			types.setAccessible(true);
			synchronized (bus) {
				subscribers = new ArrayList<>(((Map<Object, ?>) types.get(bus)).keySet());
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		subscribers.forEach(bus::unregister);
		bus.removeAllStickyEvents();
	}

	/**
	 * Delivers a system package broadcast (with its package: data) on the main thread to the
	 * receiver the manifest's filter names: Robolectric registers manifest receivers by their
	 * actions only, so the broadcast goes to that registered receiver. Returns the receiver's name.
	 */
	public static String deliverPackageBroadcast(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		String taker = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
		new Handler(Looper.getMainLooper()).post(() -> {
			for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
				if (registered.broadcastReceiver.getClass().getName().equals(taker)) {
					registered.broadcastReceiver.onReceive(app, intent);
				}
			}
		});
		return taker;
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

	/** Queues an action at the stand-in (as its admin route does) for this device; returns its uuid. */
	public String queueAction(String type, Map<String, Object> details) {
		Map<String, Object> action = new LinkedHashMap<>();
		action.put("type", type);
		action.put("device", deviceUuid);
		if (details != null) action.put("details", details);
		return (String) server.queueAction(action).get(0).get("uuid");
	}

	/** The state of an action as the stand-in holds it (what the app reported). */
	public String serverState(String actionUuid) {
		return String.valueOf(serverAction(actionUuid).get("state"));
	}

	public Map<String, Object> serverAction(String actionUuid) {
		List<Map<String, Object>> actions = server.getActions();
		for (Map<String, Object> action : actions) {
			if (actionUuid.equals(action.get("uuid"))) return action;
		}
		throw new AssertionError("no action " + actionUuid);
	}

	/** Runs the action worker as the periodic request of the action scheduler does, until it finishes. */
	public WorkInfo poll() throws InterruptedException {
		return finish(startPoll());
	}

	/** Enqueues the action worker as the periodic request of the action scheduler does. */
	public UUID startPoll() {
		OneTimeWorkRequest request = OneTimeWorkRequest.from(ActionWorker.class);
		WorkManager.getInstance(app).enqueue(request);
		return request.getId();
	}

	/** Waits until the given work finishes. */
	public WorkInfo finish(UUID work) throws InterruptedException {
		WorkInfo[] info = new WorkInfo[1];
		await(() -> {
			try {
				info[0] = WorkManager.getInstance(app).getWorkInfoById(work).get();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return info[0].getState().isFinished();
		}, 60000);
		return info[0];
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		await(condition, 10000);
	}

	/** Runs the main looper (where the request queue delivers replies) until the condition holds. */
	public static void await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + timeoutMillis + " ms");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The page a paged screen shows: its resumed fragment. */
	public static Fragment currentPage(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment.isResumed()) {
				return fragment;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds (30 s at most), moving the device clock on with it. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 600) throw new AssertionError("timed out");
			idle(50);
		}
	}

	/**
	 * Runs the main looper for the given time, so background work can post back; the device clock
	 * (SystemClock) moves on with it.
	 */
	public static void idle(long millis) {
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
}
