/*
 * Stand-in for the MDM server that the MDM agent app talks to; the real server can't be had here.
 * Run:   java stubs/server/MdmServer.java --port 8080 --data stubs/server/data [--s3-port 8443]
 * It listens on 127.0.0.1:PORT (port 0 picks a free one); point the app's server URL at http://127.0.0.1:PORT.
 * Policy, actions, files, settings, users, passcodes (with the ownership of the devices they enrol) and the server version
 * come from the data folder;
 * what the app sends is kept in memory and printed to stdout, one line per request.
 * Routes of the stand-in itself:
 *   POST /stand-in/actions   body: {"type":"MESSAGE","details":{...}} (optional "device":"<deviceUuid>") queues a
 *                            PENDING action for that device (else every enrolled device) and sends an SSE event
 *   GET  /stand-in/actions   every action and its state;   GET /stand-in/requests   every request received
 * In a test: s = new MdmServer(0, Path.of("stubs/server/data")); s.start(); s.getPort(); s.getReceivedRequests(); s.stop();
 * It stands in for S3 (log upload) as well, on its own port (--s3-port, 8443; 0 in a test: s.getS3Port()): the SDK
 * speaks HTTPS (whatever scheme the endpoint names) to the S3 endpoint that its regions file (stubs/server/s3-regions.xml)
 * names; the key and certificate are the data folder's s3-standin.p12 (password "standin"), which a host trusts through
 * tls(). PUT /<bucket>/<key> keeps the object under a temp folder (s.getS3Folder()) and answers with its MD5 as ETag.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class MdmServer {

    /** One request as the stand-in received it; headers are keyed case-insensitively. */
    public record ReceivedRequest(String method, String path, String query, Map<String, String> headers, String body) {}

    private record Reply(int status, String contentType, byte[] body, Map<String, String> headers, boolean eventStream) {}

    private record SseClient(String deviceUuid, BlockingQueue<String> events) {}

    private static final Set<String> TERMINAL_STATES = Set.of("EXECUTED", "ERROR", "CANCELLED");
    private static final Set<String> OPEN_STATES = Set.of("PENDING", "PUSH_SENT");
    private static final Pattern LEGACY_DEVICE = Pattern.compile("/api/v1/devices/([^/]+)(/.*)?");
    private static final Pattern CURRENT_DEVICE = Pattern.compile("/api/device/v1/currentDevice(/.*)?");
    private static final Set<String> NOT_DEVICE_UUIDS = Set.of("enrollByPasscode", "autoEnroll", "enrollments", "deviceCatalog", "server");

    private final int requestedPort;
    private final Path dataDir;
    private HttpServer http;
    private HttpsServer s3;
    private int requestedS3Port;
    private Path s3Folder;
    private ExecutorService executor;
    private volatile boolean running;
    private int eventId;

    private Map<String, Object> server, enrollments, settings, catalog;
    private Object policy;
    private List<Object> actionTemplates, apps, categories;

    private final List<ReceivedRequest> received = new CopyOnWriteArrayList<>();
    private final List<SseClient> sseClients = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private final Map<String, String> deviceKeys = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Map<String, Object>> actions = new ArrayList<>();
    private final Map<String, List<Object>> violations = new LinkedHashMap<>();
    private final Map<String, List<Object>> violationHistories = new LinkedHashMap<>();
    private final Map<String, Object> executedPolicies = new LinkedHashMap<>();

    public MdmServer(int port, Path dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        int s3Port = 8443;
        Path data = Path.of("stubs/server/data");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            if (args[i].equals("--data")) data = Path.of(args[i + 1]);
            if (args[i].equals("--s3-port")) s3Port = Integer.parseInt(args[i + 1]);
        }
        MdmServer stand = new MdmServer(port, data);
        stand.requestedS3Port = s3Port;
        stand.start();
        System.out.println("MDM server stand-in on http://127.0.0.1:" + stand.getPort() + " (data: " + data + ")");
        System.out.println("S3 stand-in on https://127.0.0.1:" + stand.getS3Port() + " (objects: " + stand.getS3Folder() + ")");
    }

    @SuppressWarnings("unchecked")
    public synchronized void start() throws IOException {
        server = (Map<String, Object>) load("server.json", new LinkedHashMap<>());
        enrollments = (Map<String, Object>) load("enrollments.json", new LinkedHashMap<>());
        settings = (Map<String, Object>) load("settings.json", new LinkedHashMap<>());
        catalog = (Map<String, Object>) load("catalog.json", new LinkedHashMap<>());
        policy = load("policy.json", null);
        actionTemplates = (List<Object>) load("actions.json", new ArrayList<>());
        apps = (List<Object>) load("apps.json", new ArrayList<>());
        categories = (List<Object>) load("categories.json", new ArrayList<>());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        s3Folder = Files.createTempDirectory("standin-s3");
        s3 = HttpsServer.create(new InetSocketAddress("127.0.0.1", requestedS3Port), 0);
        s3.setHttpsConfigurator(new HttpsConfigurator(tls(dataDir.resolve("s3-standin.p12"))));
        s3.setExecutor(executor);
        s3.createContext("/", this::handleS3);
        running = true;
        http.start();
        s3.start();
    }

    /** TLS with the key and certificate of the given key store (password "standin"): the S3 stand-in's, and that of a host that trusts it. */
    public static SSLContext tls(Path keyStore) throws IOException {
        char[] password = "standin".toCharArray();
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        running = false;
        if (http != null) http.stop(0);
        if (s3 != null) s3.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getS3Port() {
        return s3.getAddress().getPort();
    }

    /** The S3 objects received, each under <bucket>/<key>. */
    public Path getS3Folder() {
        return s3Folder;
    }

    public List<ReceivedRequest> getReceivedRequests() {
        return List.copyOf(received);
    }

    public synchronized Map<String, Map<String, Object>> getDevices() {
        return new LinkedHashMap<>(devices);
    }

    public synchronized List<Map<String, Object>> getActions() {
        return new ArrayList<>(actions);
    }

    /** Violations, violation history entries and executed policy versions sent, keyed by device UUID. */
    public synchronized Map<String, List<Object>> getViolations() {
        return new LinkedHashMap<>(violations);
    }

    public synchronized Map<String, List<Object>> getViolationHistories() {
        return new LinkedHashMap<>(violationHistories);
    }

    public synchronized Map<String, Object> getExecutedPolicies() {
        return new LinkedHashMap<>(executedPolicies);
    }

    /** Queues an action (an object of the app's action shape) as the admin route does; returns the queued copies. */
    public synchronized List<Map<String, Object>> queueAction(Map<String, Object> action) {
        List<String> targets = action.get("device") != null ? List.of((String) action.get("device")) : new ArrayList<>(devices.keySet());
        if (targets.isEmpty()) actionTemplates.add(action);
        List<Map<String, Object>> queued = new ArrayList<>();
        for (String device : targets) {
            Map<String, Object> copy = assignAction(action, device);
            queued.add(copy);
            String event = "id: " + (++eventId) + "\nevent: action\ndata: " + json(Map.of("uuid", copy.get("uuid"), "type", String.valueOf(copy.get("type")))) + "\n\n";
            for (SseClient client : sseClients) {
                if (client.deviceUuid() == null || client.deviceUuid().equals(device)) client.events().add(event);
            }
        }
        return queued;
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        received.add(new ReceivedRequest(method, path, query, headers, body));
        Reply reply;
        try {
            reply = route(method, normalize(path), parseQuery(query), headers, body);
        } catch (Exception e) {
            reply = error(500, 0, String.valueOf(e));
        }
        String oneLine = body.replaceAll("\\s+", " ");
        System.out.println(method + " " + path + (query == null ? "" : "?" + query) + " -> " + reply.status()
                + (oneLine.isEmpty() ? "" : " " + (oneLine.length() > 300 ? oneLine.substring(0, 300) + "..." : oneLine)));
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.getResponseHeaders().set("X-Relution-Version", String.valueOf(server.getOrDefault("version", "5.0")));
        reply.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (reply.eventStream()) {
            streamEvents(ex, headers.get("Relution-Device-Uuid"));
            return;
        }
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    /** S3's object upload, path-style PUT /<bucket>/<key>: keeps the bytes and answers with their MD5 (hex, quoted) as ETag. */
    private void handleS3(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        // a body signed chunk by chunk ("aws-chunked") comes as "<hex size>;chunk-signature=...\r\n<bytes>\r\n", ending with size 0
        if (String.valueOf(ex.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING-")) body = unchunk(body);
        int status = 405;
        if (method.equals("PUT") && path.matches("/[^/]+/.+")) {
            Path object = s3Folder.resolve(path.substring(1)).normalize();
            Files.createDirectories(object.getParent());
            Files.write(object, body);
            try {
                ex.getResponseHeaders().set("ETag", "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            status = 200;
        }
        System.out.println("S3 " + method + " " + path + " (" + body.length + " bytes) -> " + status);
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }

    private static byte[] unchunk(byte[] chunked) {
        String text = new String(chunked, StandardCharsets.ISO_8859_1);
        StringBuilder data = new StringBuilder();
        for (int pos = 0, size; (size = Integer.parseInt(text.substring(pos, text.indexOf(';', pos)), 16)) > 0; ) {
            int start = text.indexOf("\r\n", pos) + 2;
            data.append(text, start, start + size);
            pos = start + size + 2;
        }
        return data.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Maps the routes of servers older than 5.0 (which the app uses until it knows the version) onto the current ones. */
    private static String normalize(String path) {
        String p = path.startsWith("/relution/") ? path.substring("/relution".length()) : path;
        p = p.replace("/gofer/security/rest/auth/", "/api/v1/security/authentication/")
                .replace("/gofer/system/security/currentAuthorization", "/api/v1/security/currentAuthorization");
        p = p.replaceAll("^/api/v1/languages$", "/api/v1/system/settings/languages")
                .replaceAll("^/api/v1/settings/(\\w+)$", "/api/v1/system/settings/$1")
                .replaceAll("^/api/v1/enrollments/hasOpenEnrollments$", "/api/v1/devices/enrollments/hasOpenEnrollments")
                .replaceAll("^/api/v1/(apps|categories)$", "/api/v1/content/$1")
                .replaceAll("^/api/v1/files/([^/]+)/content$", "/api/v1/system/files/$1/content");
        return p;
    }

    @SuppressWarnings("unchecked")
    private synchronized Reply route(String method, String p, Map<String, String> q, Map<String, String> h, String body) throws IOException {
        String key = method + " " + p;
        Matcher m;
        switch (key) {
            case "POST /stand-in/actions": return ok(new ArrayList<>(queueAction(obj(body))));
            case "GET /stand-in/actions": return ok(new ArrayList<>(actions));
            case "GET /stand-in/requests":
                return ok(received.stream().map(r -> (Object) mapOf("method", r.method(), "path", r.path(), "query", r.query(), "body", r.body())).collect(Collectors.toList()));
            case "POST /api/v1/security/authentication/login": return login(obj(body));
            case "POST /api/v1/security/authentication/logout":
                sessions.remove(sessionId(h));
                return ok(null);
            case "GET /api/v1/security/currentAuthorization": {
                Map<String, Object> user = sessionUser(h);
                Map<String, Object> r = mapOf("status", 0, "organization", server.get("organization"));
                if (user != null) r.put("user", user.get("user"));
                r.put("roles", user != null ? user.getOrDefault("roles", List.of()) : List.of());
                return json(200, r);
            }
            case "GET /api/v1/devices/enrollments/hasOpenEnrollments": {
                Map<String, Object> user = sessionUser(h);
                return ok(List.of(mapOf("hasOpenEnrollmentsForThisUser", user != null && user.get("enrollment") != null)));
            }
            case "GET /api/v1/content/apps": return ok(apps);
            case "GET /api/v1/content/categories": return ok(categories);
            case "GET /api/v1/devices/server": return catalogEntry("servers", q.get("serialNumber"));
            default: break;
        }
        if ((m = match("GET /api/v1/system/settings/([^/]+)", key)) != null) {
            Object value = settings.get(m.group(1));
            return ok(value == null ? List.of() : value instanceof List ? (List<Object>) value : List.of(value));
        }
        if ((m = match("GET /api/v1/system/files/([^/]+)/content", key)) != null) return file(m.group(1));
        if ((m = match("GET /api/v1/devices/enrollments/passcode/([^/]+)", key)) != null) {
            Map<String, Object> enrollment = findPasscode(m.group(1));
            return enrollment == null ? error(404, 3023, "Enrollment passcode not found") : ok(List.of(enrollment));
        }
        if ((m = match("POST /api/v1/devices/enrollByPasscode/([^/]+)", key)) != null) {
            Map<String, Object> enrollment = findPasscode(m.group(1));
            return enrollment == null ? error(404, 3023, "Enrollment passcode not found") : enroll(enrollment, q.get("hashcode"), body);
        }
        if ((m = match("POST /api/v1/devices/autoEnroll/([^/]+)", key)) != null) {
            List<Object> tokens = (List<Object>) enrollments.getOrDefault("autoEnrollTokens", List.of());
            if (!tokens.contains(m.group(1))) return error(404, 3102, "Enrollment token not found");
            return enroll(mapOf("uuid", "auto-" + m.group(1), "platform", "ANDROID"), null, body);
        }
        if ((m = match("GET /api/v1/devices/deviceCatalog/profiles/serial/([^/]+)", key)) != null) return catalogEntry("profiles", m.group(1));
        if ((m = LEGACY_DEVICE.matcher(p)).matches() && !NOT_DEVICE_UUIDS.contains(m.group(1))) {
            return deviceRoute(method, m.group(1), m.group(2) == null ? "" : m.group(2), q, h, body);
        }
        if ((m = CURRENT_DEVICE.matcher(p)).matches()) {
            return deviceRoute(method, h.get("Relution-Device-Uuid"), m.group(1) == null ? "" : m.group(1), q, h, body);
        }
        return error(404, 0, "No route " + method + " " + p);
    }

    @SuppressWarnings("unchecked")
    private Reply deviceRoute(String method, String uuid, String rest, Map<String, String> q, Map<String, String> h, String body) throws IOException {
        if (rest.startsWith("/androidClassic")) rest = rest.substring("/androidClassic".length());
        Map<String, Object> device = uuid == null ? null : devices.get(uuid);
        if (device == null) return error(404, 3013, "Device does not exist", 2003);
        if (!Objects.equals(deviceKeys.get(uuid), h.get("Relution-Device-Key"))) return error(401, 401, "Wrong device key");
        String key = method + " " + rest;
        Matcher m;
        switch (key) {
            case "GET ": return ok(List.of(device));
            case "PUT ":
                device.putAll(obj(body));
                device.put("uuid", uuid);
                device.put("deviceUuid", uuid);
                return ok(List.of(device));
            case "PUT /withdraw":
                device.put("status", "WITHDRAWN");
                return ok(null);
            case "GET /action/notify": return new Reply(200, "text/event-stream", new byte[0], Map.of("Cache-Control", "no-cache"), true);
            case "GET /actions": {
                boolean pingOnly = q.values().stream().anyMatch(v -> v.contains("\"PING\""));
                List<Object> open = actions.stream()
                        .filter(a -> uuid.equals(a.get("device")) && OPEN_STATES.contains(String.valueOf(a.get("state"))))
                        .filter(a -> !pingOnly || "PING".equals(a.get("type")))
                        .sorted(Comparator.comparingLong(a -> ((Number) a.getOrDefault("creationDate", 0L)).longValue()))
                        .collect(Collectors.toList());
                if (q.values().contains("-creationDate")) Collections.reverse(open);
                return ok(open);
            }
            case "GET /policy": return ok(policy == null ? List.of() : List.of(policy));
            case "POST /executedPolicyVersions":
                executedPolicies.put(uuid, parse(body));
                return ok(null);
            case "DELETE /executedPolicyVersion":
                executedPolicies.remove(uuid);
                return ok(null);
            case "POST /complianceViolations": return ok(keepWithUuids(violations, uuid, body));
            case "POST /complianceHistories": return ok(keepWithUuids(violationHistories, uuid, body));
            default: break;
        }
        if ((m = match("POST /executedPolicyVersion/(.+)", key)) != null) {
            executedPolicies.put(uuid, mapOf("policyVersionUuids", List.of(m.group(1))));
            return ok(null);
        }
        if ((m = match("PUT /actions/([^/]+)", key)) != null) return updateAction(uuid, m.group(1), obj(body));
        if ((m = match("GET /actions/([^/]+)/file", key)) != null) {
            Map<String, Object> action = findAction(uuid, m.group(1));
            if (action == null) return error(404, 3001, "Unknown action");
            Map<String, Object> details = (Map<String, Object>) action.getOrDefault("details", Map.of());
            Object fileUuid = details.get("fileUuid");
            if (fileUuid == null && details.get("file") instanceof Map) fileUuid = ((Map<String, Object>) details.get("file")).get("uuid");
            return file(String.valueOf(fileUuid));
        }
        if ((m = match("GET /policy/apps/package/([^/]+)/file", key)) != null) return file(m.group(1));
        return error(404, 0, "No device route " + key);
    }

    @SuppressWarnings("unchecked")
    private Reply login(Map<String, Object> credentials) {
        for (Object o : (List<Object>) server.getOrDefault("users", List.of())) {
            Map<String, Object> user = (Map<String, Object>) o;
            if (Objects.equals(user.get("userName"), credentials.get("userName")) && Objects.equals(user.get("password"), credentials.get("password"))) {
                // the user's legal terms that the login does not accept (type and version) are answered with 451
                List<Object> open = new ArrayList<>((List<Object>) user.getOrDefault("terms", List.of()));
                for (Object accepted : (List<Object>) credentials.getOrDefault("acceptedTerms", List.of())) {
                    open.removeIf(t -> Objects.equals(castMap(t).get("type"), castMap(accepted).get("type"))
                            && Objects.equals(castMap(t).get("version"), castMap(accepted).get("version")));
                }
                if (!open.isEmpty()) return json(451, mapOf("status", 451, "message", "Open legal terms", "terms", open));
                String sessionId = UUID.randomUUID().toString();
                sessions.put(sessionId, (String) user.get("userName"));
                Map<String, Object> r = mapOf("status", 0, "user", user.get("user"), "organization", server.get("organization"),
                        "roles", mapOf("roles", user.getOrDefault("roles", List.of())));
                Map<String, Object> enrollment = user.get("enrollment") == null ? null : findPasscode((String) user.get("enrollment"));
                if (enrollment != null) r.put("enrollment", enrollment);
                return new Reply(200, "application/json; charset=UTF-8", json(r).getBytes(StandardCharsets.UTF_8),
                        Map.of("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/; HttpOnly"), false);
            }
        }
        return error(401, 401, "Wrong user name or password");
    }

    private Reply enroll(Map<String, Object> enrollment, String hashcode, String body) {
        if (!"ANDROID".equals(enrollment.getOrDefault("platform", "ANDROID"))) return error(400, 3054, "Platform not supported");
        String uuid = hashcode != null && !hashcode.isEmpty() ? hashcode : UUID.randomUUID().toString();
        Map<String, Object> device = obj(body);
        device.put("uuid", uuid);
        device.put("deviceUuid", uuid);
        device.put("enrollmentUuid", enrollment.get("uuid"));
        // the enrolment's device ownership (BYOD, COD, UNKNOWN) becomes the device's
        if (enrollment.get("ownership") != null) device.put("ownership", enrollment.get("ownership"));
        device.put("status", "ENROLLED");
        devices.put(uuid, device);
        String deviceKey = UUID.randomUUID().toString();
        deviceKeys.put(uuid, deviceKey);
        for (Object template : actionTemplates) assignAction(castMap(template), uuid);
        return new Reply(200, "application/json; charset=UTF-8", json(envelope(List.of(device))).getBytes(StandardCharsets.UTF_8),
                Map.of("Relution-Device-Key", deviceKey, "Relution-Device-Key-Identifier", UUID.randomUUID().toString()), false);
    }

    private Reply updateAction(String device, String actionUuid, Map<String, Object> update) {
        Map<String, Object> action = findAction(device, actionUuid);
        if (action == null) return error(404, 3001, "Unknown action");
        Object state = update.get("state");
        if (TERMINAL_STATES.contains(String.valueOf(action.get("state"))) && !Objects.equals(action.get("state"), state)) {
            return error(422, 3027, "Illegal action state " + state);
        }
        long now = System.currentTimeMillis();
        if ("DELIVERED".equals(state) && !"DELIVERED".equals(action.get("state"))) action.put("deliveredDate", now);
        action.put("state", state);
        action.put("modificationDate", now);
        for (String field : List.of("comment", "errorCode", "errorMessage")) {
            if (update.containsKey(field)) action.put(field, update.get(field));
        }
        return ok(List.of(action));
    }

    private Map<String, Object> assignAction(Map<String, Object> template, String device) {
        Map<String, Object> action = new LinkedHashMap<>(template);
        // the details carry the action type as well: the app picks the class of the details by it
        if (action.get("details") instanceof Map) {
            Map<String, Object> details = new LinkedHashMap<>(castMap(action.get("details")));
            details.putIfAbsent("type", action.get("type"));
            action.put("details", details);
        }
        Object uuid = template.get("uuid");
        boolean taken = uuid == null || actions.stream().anyMatch(a -> uuid.equals(a.get("uuid")));
        action.put("uuid", taken ? UUID.randomUUID().toString() : uuid);
        action.put("device", device);
        action.putIfAbsent("state", "PENDING");
        action.putIfAbsent("creationDate", System.currentTimeMillis());
        actions.add(action);
        return action;
    }

    private Map<String, Object> findAction(String device, String actionUuid) {
        return actions.stream().filter(a -> device.equals(a.get("device")) && actionUuid.equals(a.get("uuid"))).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> findPasscode(String passcode) {
        for (Object o : (List<Object>) enrollments.getOrDefault("passcodes", List.of())) {
            if (passcode.equals(((Map<String, Object>) o).get("passcode"))) return (Map<String, Object>) o;
        }
        return null;
    }

    /** Keeps the sent entries under the device and answers them with a server UUID each. */
    @SuppressWarnings("unchecked")
    private List<Object> keepWithUuids(Map<String, List<Object>> store, String device, String body) {
        Object sent = parse(body);
        List<Object> entries = sent instanceof List ? (List<Object>) sent : new ArrayList<>();
        for (Object e : entries) {
            if (e instanceof Map && ((Map<String, Object>) e).get("uuid") == null) ((Map<String, Object>) e).put("uuid", UUID.randomUUID().toString());
        }
        store.computeIfAbsent(device, d -> new ArrayList<>()).addAll(entries);
        return entries;
    }

    private Map<String, Object> sessionUser(Map<String, String> h) {
        String userName = sessions.get(sessionId(h));
        if (userName == null) return null;
        for (Object o : (List<?>) server.getOrDefault("users", List.of())) {
            if (userName.equals(castMap(o).get("userName"))) return castMap(o);
        }
        return null;
    }

    private static String sessionId(Map<String, String> h) {
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(h.getOrDefault("Cookie", ""));
        return m.find() ? m.group(1) : "";
    }

    /** The device catalog answers are passed on as catalog.json holds them (the app's classes for them are not in the tree). */
    private Reply catalogEntry(String kind, String serial) {
        Object entry = castMap(catalog.getOrDefault(kind, new LinkedHashMap<>())).get(serial);
        return entry == null ? error(404, 3001, "No device catalog entry for " + serial) : json(200, entry);
    }

    private Reply file(String id) throws IOException {
        Path dir = dataDir.resolve("files");
        Path file = dir.resolve(id);
        if (!Files.isRegularFile(file) && Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                file = files.filter(f -> f.getFileName().toString().startsWith(id + ".")).findFirst().orElse(file);
            }
        }
        if (!Files.isRegularFile(file)) return error(404, 0, "File not found: " + id);
        byte[] content = Files.readAllBytes(file);
        String md5;
        try {
            md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(content));
        } catch (Exception e) {
            throw new IOException(e);
        }
        String type = Optional.ofNullable(Files.probeContentType(file)).orElse("application/octet-stream");
        return new Reply(200, type, content, Map.of("Content-MD5", md5, "Content-Disposition", "attachment; filename=\"" + file.getFileName() + "\""), false);
    }

    private void streamEvents(HttpExchange ex, String deviceUuid) {
        SseClient client = new SseClient(deviceUuid, new LinkedBlockingQueue<>());
        sseClients.add(client);
        try (OutputStream out = ex.getResponseBody()) {
            ex.sendResponseHeaders(200, 0);
            out.write(": connected\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (running) {
                String event = client.events().poll(5, TimeUnit.SECONDS);
                out.write((event != null ? event : ": keep-alive\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the stream or the stand-in stops
        } finally {
            sseClients.remove(client);
        }
    }

    // ---- replies ----

    private static Map<String, Object> envelope(List<Object> results) {
        Map<String, Object> r = mapOf("status", 0);
        if (results != null) {
            r.put("total", results.size());
            r.put("results", results);
        }
        return r;
    }

    private static Reply ok(List<Object> results) {
        return json(200, envelope(results));
    }

    /** The error shape both the request error parser (status, message, errors) and RelutionApiErrorAdapter (message, httpStatus, errors) read. */
    private static Reply error(int httpStatus, int code, String message, int... moreCodes) {
        Map<String, Object> errors = new LinkedHashMap<>();
        errors.put(String.valueOf(code == 0 ? httpStatus : code), message);
        for (int c : moreCodes) errors.put(String.valueOf(c), message);
        return json(httpStatus, mapOf("status", httpStatus, "message", message, "httpStatus", httpStatus, "errors", errors));
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=UTF-8", json(value).getBytes(StandardCharsets.UTF_8), Map.of(), false);
    }

    // ---- small helpers ----

    private Object load(String name, Object fallback) throws IOException {
        Path file = dataDir.resolve(name);
        return Files.isRegularFile(file) ? parse(Files.readString(file)) : fallback;
    }

    private static Matcher match(String regex, String key) {
        Matcher m = Pattern.compile(regex).matcher(key);
        return m.matches() ? m : null;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        if (query == null) return q;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Map<String, Object> mapOf(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static Map<String, Object> obj(String body) {
        Object value = body == null || body.isBlank() ? null : parse(body);
        return value instanceof Map ? castMap(value) : new LinkedHashMap<>();
    }

    // ---- a very small JSON reader and writer (objects become LinkedHashMap, arrays ArrayList, numbers Long or Double) ----

    public static Object parse(String text) {
        int[] pos = {0};
        return readValue(text, pos);
    }

    private static Object readValue(String s, int[] p) {
        skipSpace(s, p);
        char c = s.charAt(p[0]);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            p[0]++;
            skipSpace(s, p);
            if (s.charAt(p[0]) == '}') { p[0]++; return m; }
            while (true) {
                skipSpace(s, p);
                String k = (String) readValue(s, p);
                skipSpace(s, p);
                p[0]++; // ':'
                m.put(k, readValue(s, p));
                skipSpace(s, p);
                if (s.charAt(p[0]++) == '}') return m;
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            p[0]++;
            skipSpace(s, p);
            if (s.charAt(p[0]) == ']') { p[0]++; return l; }
            while (true) {
                l.add(readValue(s, p));
                skipSpace(s, p);
                if (s.charAt(p[0]++) == ']') return l;
            }
        }
        if (c == '"') {
            StringBuilder sb = new StringBuilder();
            p[0]++;
            while ((c = s.charAt(p[0]++)) != '"') {
                if (c != '\\') { sb.append(c); continue; }
                c = s.charAt(p[0]++);
                switch (c) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
                    default: sb.append(c);
                }
            }
            return sb.toString();
        }
        for (String word : new String[]{"true", "false", "null"}) {
            if (s.startsWith(word, p[0])) {
                p[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = p[0];
        while (p[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(p[0])) >= 0) p[0]++;
        String number = s.substring(start, p[0]);
        if (number.isEmpty()) throw new IllegalArgumentException("Bad JSON at " + start);
        return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
    }

    private static void skipSpace(String s, int[] p) {
        while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
    }

    public static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeValue(value, sb);
        return sb.toString();
    }

    private static void writeValue(Object v, StringBuilder sb) {
        if (v == null || v instanceof Boolean || v instanceof Number) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                writeValue(String.valueOf(e.getKey()), sb);
                sb.append(':');
                writeValue(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                sb.append(sep);
                writeValue(o, sb);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
