/*
 * Turns each backend operation into an AuthenticatedRequest whose URL, HTTP method, retry policy,
 * headers and body depend on the cached server version and base URL. Both values are read lazily
 * from SharedPreferences by getBaseUrl and getServerVersion and written back by setBaseUrl and
 * setServerVersion. resetSession drops the cached version so that the next call rereads it.
 * Requests are built in one of three ways: createRequest appends raw segments to the base URL,
 * createApiRequest first adds a version-specific API prefix, and createMappedRequest resolves a
 * named route template and fills its placeholders. Most operations then attach device identity
 * headers from a Session loaded at call time.
 */
package app.codec;

import app.action3.BaseUrlInterceptor;
import app.action3.NetworkStatsReporter;
import app.auth.Credentials;
import app.auth.SecurityStorage;
import app.filter.FilterExpression;
import app.mdm.policy.ServerVersion;
import app.request.AuthenticatedRequest;
import app.request.JsonParams;
import app.request.PolicyVersionList;
import app.request.RelutionRequest;

import util.UrlUtils;
import java.util.function.Function;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import logging.Logger2;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.model.entities.mdm.DeviceModel;
import com.misalia.relution.model.entities.mdm.MdmAction;
import com.misalia.relution.model.entities.mdm.RequiredApp;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.net.responses.ActionResponse;
import com.misalia.relution.net.responses.AppResponse;
import com.misalia.relution.net.responses.AuthenticationResponse;
import com.misalia.relution.net.responses.AuthorizationResponse;
import com.misalia.relution.net.responses.BaseResponse;
import com.misalia.relution.net.responses.CategoriesResponse;
import com.misalia.relution.net.responses.CategorySettingsResponse;
import com.misalia.relution.net.responses.CustomizingSettingsResponse;
import com.misalia.relution.net.responses.DeviceOwnershipSettingsResponse;
import com.misalia.relution.net.responses.DeviceResponse;
import com.misalia.relution.net.responses.EnrollmentResponse;
import com.misalia.relution.net.responses.LocaleResponse;
import com.misalia.relution.net.responses.MdmSettingsResponse;
import com.misalia.relution.net.responses.OpenEnrollmentResponse;
import com.misalia.relution.net.responses.PolicyResponse;
import com.misalia.relution.net.responses.ViolationHistoryResponse;
import com.misalia.relution.net.responses.ViolationResponse;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.net.URLConnection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Objects;

/**
 * Builds the backend requests for the Relution server (enrollment, auth,
 * policy fetch, device updates, compliance reporting, file content,
 * withdraw). Paths are chosen by the stored server version.
 */
public class RelutionRequestFactory {

    /**
     * Route templates are keyed by name and server version. createMappedRequest asks for one by
     * name at the current version and also hands getEndpoint its own segments. Placeholders such
     * as {deviceUuid} stay literal here and are replaced by the mapper function each caller
     * supplies.
     */
    public static final ScopedValueStore routes = new ScopedValueStore();
    public static final String[] actionStatuses = new String[]{"PENDING", "PUSH_SENT"};
    /**
     * Volley retry policy arguments are the initial timeout in ms, the maximum number of retries
     * and the backoff multiplier. On each retry the timeout grows by timeout times multiplier:
     * here 5000 ms, then one retry at 5000 + 5000 * 2.0 = 15000 ms. Used for the settings reads,
     * logout and the authorization check.
     */
    static final DefaultRetryPolicy shortRetryPolicy = new DefaultRetryPolicy(5000, 1, 2.0F);
    /**
     * 10000 ms, then one retry at 10000 + 10000 * 1.0 = 20000 ms; used for login and the
     * enrollment calls.
     */
    private static final DefaultRetryPolicy mediumRetryPolicy = new DefaultRetryPolicy(10000, 1, 1.0F);
    /**
     * 20000 ms with up to three retries at 30000, 45000 and then 67500 ms; used for file
     * downloads, app and category lists and action updates.
     */
    private static final DefaultRetryPolicy longRetryPolicy = new DefaultRetryPolicy(20000, 3, 0.5F);
    /**
     * 120000 ms with one retry at 180000 ms; used for device, policy, compliance and withdraw
     * calls.
     */
    private static final DefaultRetryPolicy extendedRetryPolicy = new DefaultRetryPolicy(120000, 1, 0.5F);
    private final BaseUrlInterceptor requestInterceptor;

    /**
     * Null until getBaseUrl loads it or setBaseUrl sets it; a value set through setBaseUrl has its
     * trailing slash trimmed.
     */
    private String baseUrl;
    private final NetworkStatsReporter statsReporter;
    private final SharedPreferences preferences;
    /**
     * Null means not yet parsed: getServerVersion fills it from preferences, and resetSession
     * clears it again.
     */
    private ServerVersion serverVersion = null;
    private final SecurityStorage deviceStore;

    // Path templates for each mapped route, registered per server version.
    static {
        // Each name has a 5.0 template under api/v1 that carries the device UUID in the path, and
        // a 5.11 template under api/device/v1/currentDevice that does not.
        routes.register("withdraw", ServerVersion.parse("5.0"), "api/v1", "devices", "{deviceUuid}", "withdraw");
        routes.register("withdraw", ServerVersion.parse("5.11"), "api/device/v1", "currentDevice", "androidClassic", "withdraw");

        routes.register("{deviceUuid}", ServerVersion.parse("5.0"), "api/v1", "devices", "{deviceUuid}");
        routes.register("{deviceUuid}", ServerVersion.parse("5.11"), "api/device/v1", "currentDevice");

        routes.register("actions", ServerVersion.parse("5.0"), "api/v1", "devices", "{deviceUuid}", "actions");
        routes.register("actions", ServerVersion.parse("5.11"), "api/device/v1", "currentDevice", "actions");

        routes.register("{actionUuid}", ServerVersion.parse("5.0"), "api/v1", "devices", "{deviceUuid}", "actions", "{actionUuid}");
        routes.register("{actionUuid}", ServerVersion.parse("5.11"), "api/device/v1", "currentDevice", "actions", "{actionUuid}");

        routes.register("policy", ServerVersion.parse("5.0"), "api/v1", "devices", "{deviceUuid}", "policy");
        routes.register("policy", ServerVersion.parse("5.11"), "api/device/v1", "currentDevice", "androidClassic", "policy");

        // The content route has only a 5.0 template, and its path lies under system/files rather
        // than devices.
        routes.register("content", ServerVersion.parse("5.0"), "api/v1", "system", "files", "{fileUuid}", "content");
    }

    public RelutionRequestFactory(BaseUrlInterceptor requestInterceptor, SharedPreferences preferences, NetworkStatsReporter statsReporter, SecurityStorage deviceStore) {
        this.requestInterceptor = requestInterceptor;
        this.preferences = preferences;
        this.statsReporter = statsReporter;
        this.deviceStore = deviceStore;
    }

    private FilterExpression platformFilter() {
        return FilterExpression.field("versions.platforms").inEnum("ANDROID");
    }

    private FilterExpression releaseStatusFilter() {
        return FilterExpression.field("versions.releaseStatus").inEnum("RELEASE", "REVIEW", "DEVELOPMENT");
    }

    /**
     * The full URL comes from buildUrl, so segments are appended to the stored base URL unless one
     * of them is itself an http or https URL. Every request built here asks for JSON through the
     * Accept header. The method is a Volley method code: 0 GET, 1 POST, 2 PUT, 3 DELETE.
     */
    private AuthenticatedRequest createRequest(int method, RetryPolicy policy, Class responseType, RelutionRequest.ResponseCallback callback, String... pathSegments) {
        String url = buildUrl(pathSegments);
        AuthenticatedRequest request = new AuthenticatedRequest(method, url, responseType, statsReporter, this, callback, deviceStore);
        request.getHeaders().put("Accept", "application/json");
        request.setRetryPolicy(policy);
        return request;
    }

    private FilterExpression typeFilter() {
        return FilterExpression.field("type").inEnum("NATIVE", "PUBLIC", "WEBCLIP");
    }

    /**
     * String.replace swaps every occurrence, so a template that names a placeholder twice has both
     * filled. The single-placeholder helpers below differ only in their arguments.
     */
    private static String substituteFileUuid(String fileUuid, String url) {
        return url.replace("{fileUuid}", fileUuid);
    }

    private static String substituteDeviceUuid(String deviceUuid, String url) {
        return url.replace("{deviceUuid}", deviceUuid);
    }

    private static String substituteDeviceUuidInUrl(String deviceUuid, String url) {
        return url.replace("{deviceUuid}", deviceUuid);
    }

    /**
     * Fills the device UUID first and then the action UUID taken from action.getUuid().
     */
    private static String substituteActionUuid(String deviceUuid, MdmAction action, String url) {
        String userTransformed = url.replace("{deviceUuid}", deviceUuid);
        return userTransformed.replace("{actionUuid}", action.getUuid());
    }

    private static String substituteModelDeviceUuid(DeviceModel model, String url) {
        return url.replace("{deviceUuid}", model.getDeviceUuid());
    }

    private static String substituteDeviceUuidInPath(String deviceUuid, String url) {
        return url.replace("{deviceUuid}", deviceUuid);
    }

    private String trimTrailingSlash(String url) {
        if (url != null && url.length() != 0 && url.endsWith("/")) {
            return url.substring(0, url.length() - 1);
        }

        return url;
    }

    /**
     * Each of the three headers is added only when the session holds that value, so a session that
     * has none of them adds no headers.
     */
    private void addDeviceHeaders(RelutionRequest request, Session session) {
        if (session.hasDeviceUuid()) {
            request.getHeaders().put("Relution-Device-Uuid", session.getDeviceUuid());
        }

        if (session.hasDeviceToken()) {
            request.getHeaders().put("Relution-Device-Key", session.getDeviceToken());
        }

        if (session.hasDeviceTokenId()) {
            request.getHeaders().put("Relution-Device-Key-Identifier", session.getDeviceTokenId());
        }

    }

    /**
     * The locale is sent as a URL parameter, not a header, and is skipped when TextUtils.isEmpty
     * reports it null or empty.
     */
    private void addLocaleParam(RelutionRequest request, Session session) {
        if (!TextUtils.isEmpty(session.getLocale())) {
            request.getUrlParams().put("locale", session.getLocale());
        }

    }

    /**
     * The named route is looked up for the current version, the mapper fills its placeholders, and
     * the result is joined to the given baseUrl. That joined string reaches createRequest as one
     * segment. When it is an http or https URL, buildUrl discards the stored base, which lets
     * withdrawDevice target a URL other than the stored one.
     */
    private AuthenticatedRequest createMappedRequest(int method, RetryPolicy policy, Class responseType, RelutionRequest.ResponseCallback handler, String routeName, String baseUrl, Function<String, String> function, String... pathSegments) {
        ServerVersion version = getServerVersion();
        String resolved  = routes.getEndpoint(version, routeName, pathSegments);

        resolved  = UrlUtils.join(baseUrl, (String) function.apply(resolved ));
        return createRequest(method, policy, responseType, handler, resolved );
    }

    /**
     * Servers older than 5.0 get the relution/api/v1 prefix and newer ones api/v1. The segments
     * are joined under that prefix and handed to createRequest as a single segment. For example,
     * fetchMdmSettings on a 5.x server uses api/v1 followed by system, settings and MDM.
     */
    private AuthenticatedRequest createApiRequest(int method, RetryPolicy retryPolicy, Class responseType, RelutionRequest.ResponseCallback callback, String... pathSegments) {
        String base = getServerVersion().isOlderThan("5.0") ? "relution/api/v1" : "api/v1";
        return createRequest(method, retryPolicy, responseType, callback, UrlUtils.join(base, UrlUtils.join(pathSegments)));
    }

    /**
     * Combines three conditions with and: type is NATIVE, PUBLIC or WEBCLIP; versions.platforms is
     * ANDROID; versions.releaseStatus is RELEASE, REVIEW or DEVELOPMENT. The text form comes from
     * FilterExpression.toString, and fetchApps sends it as the filter URL parameter.
     */
    private String buildFilterString() {
        FilterExpression expr = typeFilter();
        FilterExpression platform = platformFilter();
        FilterExpression releaseStatus = releaseStatusFilter();
        expr = expr.and(platform);
        expr = expr.and(releaseStatus);
        return expr.toString();
    }

    /**
     * A GET whose headers come from the caller's session rather than the stored one. The other
     * settings fetches that take a Session follow the same pattern.
     */
    public RelutionRequest fetchLocaleSettings(Session session, RelutionRequest.ResponseCallback callback) {
        String[] segments;
        if (getServerVersion().isOlderThan("5.0")) {
            segments = new String[]{"languages"};
        } else {
            segments = new String[]{"system", "settings", "languages"};
        }

        AuthenticatedRequest request = createApiRequest(0, shortRetryPolicy, LocaleResponse.class, callback, segments);
        this.addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest login(Credentials credentials, RelutionRequest.ResponseCallback callback) {
        String url = credentials.getServerUrl();
        // setBaseUrl must run before createRequest, because buildUrl reads getBaseUrl while
        // assembling the URL. An empty server URL in the credentials keeps the stored base.
        if (!TextUtils.isEmpty(url)) {
            this.setBaseUrl(url);
        }

        String endpoint;
        if (this.getServerVersion().isOlderThan("5.0")) {
            endpoint = "gofer/security/rest/auth/login";
        } else {
            endpoint = "api/v1/security/authentication/login";
        }

        AuthenticatedRequest request = this.createRequest(1, mediumRetryPolicy, AuthenticationResponse.class, callback, endpoint);
        // The credentials object itself becomes the JSON body of this POST. The device headers and
        // the locale come from the stored session, not from the credentials.
        JsonParams.applyJsonBody(request, credentials);
        request.setAuthRetried(true);
        Session session = this.deviceStore.loadCredentials();
        this.addDeviceHeaders(request, session);
        session = this.deviceStore.loadCredentials();
        this.addLocaleParam(request, session);
        return request;
    }

    public RelutionRequest logout(RelutionRequest.ResponseCallback callback) {
        String endpoint;
        if (this.getServerVersion().isOlderThan("5.0")) {
            endpoint = "gofer/security/rest/auth/logout";
        } else {
            endpoint = "api/v1/security/authentication/logout";
        }

        AuthenticatedRequest request = this.createRequest(1, shortRetryPolicy, BaseResponse.class, callback, endpoint);
        Session session = this.deviceStore.loadCredentials();
        String sessionId = session.getSessionId();
        // The session id is added to the URL parameters with add rather than put, unlike the other
        // parameters in this class.
        request.getUrlParams().add("sessionId", sessionId);
        session = this.deviceStore.loadCredentials();
        this.addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest fetchMdmSettings(Session session, RelutionRequest.ResponseCallback callback) {
        String[] segments;
        if (getServerVersion().isOlderThan("5.0")) {
            segments = new String[]{"settings", "MDM"};
        } else {
            segments = new String[]{"system", "settings", "MDM"};
        }

        AuthenticatedRequest request = createApiRequest(0, shortRetryPolicy, MdmSettingsResponse.class, callback, segments);
        this.addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest fetchOpenEnrollments(Session session, RelutionRequest.ResponseCallback listener) {

        String[] pathSeg;
        if (getServerVersion().isOlderThan("5.0")) {
            pathSeg = new String[]{"enrollments", "hasOpenEnrollments"};
        } else {
            pathSeg = new String[]{"devices", "enrollments", "hasOpenEnrollments"};
        }

        RelutionRequest request = createApiRequest(0, shortRetryPolicy, OpenEnrollmentResponse.class, listener, pathSeg);
        // platform=ANDROID is sent as a URL parameter with either path variant.
        request.getUrlParams().put("platform", "ANDROID");
        addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest fetchAppPackageFile(String packageName, RelutionRequest.ResponseCallback callback) {
        // The path is the api/device/v1 currentDevice form whatever the server version, with the
        // package name as one segment.
        AuthenticatedRequest request = createRequest(0, longRetryPolicy, BaseResponse.class, callback, "api/device/v1", "currentDevice", "androidClassic", "policy", "apps", "package", packageName, "file");
        Session session = deviceStore.loadCredentials();
        addDeviceHeaders(request, session);
        return request;
    }

    /**
     * From 5.0 on, the POST carries a PolicyVersionList built from the policy as its JSON body.
     * Older servers instead get the policy version UUID as a path segment and no body. The device
     * UUID is read from the stored session at call time.
     */
    public RelutionRequest reportPolicyExecution(DevicePolicy policy, RelutionRequest.ResponseCallback callback) {
        Session session = deviceStore.loadCredentials();
        String deviceUuid = session.getDeviceUuid();
        AuthenticatedRequest request;

        if (getServerVersion().isAtLeast("5.0")) {
            request = createApiRequest(1, extendedRetryPolicy, BaseResponse.class, callback, "devices", deviceUuid, "executedPolicyVersions");
            PolicyVersionList payload = new PolicyVersionList(policy);
            JsonParams.applyJsonBody(request, payload);
        } else {
            request = createApiRequest(1, extendedRetryPolicy, BaseResponse.class, callback, "devices", deviceUuid, "executedPolicyVersion", policy.getVersionUuid());
        }

        session = deviceStore.loadCredentials();
        addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest updateAction(MdmAction action, RelutionRequest.ResponseCallback listener) {
        Session session = deviceStore.loadCredentials();
        String deviceUuid = session.getDeviceUuid();

        // A PUT through the {actionUuid} route, where the mapper fills both the device and the
        // action UUID. Objects.requireNonNull throws NullPointerException when no base URL is
        // stored, before anything is built.
        AuthenticatedRequest request = createMappedRequest(2, longRetryPolicy, ActionResponse.class, listener,
                "{actionUuid}",

                // Base URL
                Objects.requireNonNull(getBaseUrl()),

                // path mapper
                path ->  substituteActionUuid(deviceUuid, action, path),

                // Path segments
                "relution/api/v1", "devices", "{deviceUuid}", "actions", "{actionUuid}"
        );

        // The body always carries state. A comment is added only when the action has a message,
        // and errorCode with errorMessage only when it has an error.
        AbstractMap payload = (new JsonParams());
        payload.put("state", action.getState());
        if (action.hasMessage()) {
            payload.put("comment", action.getMessage());
        }

        if (action.hasError()) {
            payload.put("errorCode", action.getErrorCode());
            payload.put("errorMessage", action.getErrorMessage());
        }

        JsonParams.applyJsonBody(request, payload);
        Session session2 = deviceStore.loadCredentials();
        addDeviceHeaders(request, session2);
        return request;
    }

    public RelutionRequest updateDevice(DeviceModel model, RelutionRequest.ResponseCallback listener) {
        // A PUT through the {deviceUuid} route. The UUID comes from the model rather than the
        // session, and the whole model is sent as the JSON body.
        AuthenticatedRequest request = createMappedRequest(2, extendedRetryPolicy, DeviceResponse.class, listener,
                "{deviceUuid}",

                // Base URL
                Objects.requireNonNull(getBaseUrl()),

                // path mapper
                path -> substituteModelDeviceUuid(model, path),

                "relution/api/v1", "devices", "{deviceUuid}");

        JsonParams.applyJsonBody(request, model);
        Session session = deviceStore.loadCredentials();
        addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest fetchComplianceHistories(Collection requests, RelutionRequest.ResponseCallback callback) {
        Session session = deviceStore.loadCredentials();
        String deviceUuid = session.getDeviceUuid();
        // A POST whose JSON body is the given collection; the device UUID comes from the stored
        // session.
        AuthenticatedRequest request = createApiRequest(1, extendedRetryPolicy, ViolationHistoryResponse.class, callback, "devices", deviceUuid, "complianceHistories");
        JsonParams.applyJsonBody(request, requests);
        Session session1 = deviceStore.loadCredentials();
        addDeviceHeaders(request, session1);
        return request;
    }

    public RelutionRequest fetchComplianceViolations(Collection violations, RelutionRequest.ResponseCallback listener) {
        Session session = deviceStore.loadCredentials();
        String deviceUuid = session.getDeviceUuid();

        // Same shape as fetchComplianceHistories, but on complianceViolations and with the
        // response typed as ViolationResponse.
        AuthenticatedRequest request = createApiRequest(1, extendedRetryPolicy, ViolationResponse.class, listener,
                "devices", deviceUuid, "complianceViolations");

        JsonParams.applyJsonBody(request, violations);
        Session session2 = deviceStore.loadCredentials();
        addDeviceHeaders(request, session2);
        return request;
    }

    public RelutionRequest withdrawDevice(String url, String deviceUuid, String deviceToken, String tokenId, RelutionRequest.ResponseCallback listener) {
        // Unlike the other calls, this uses the given url as its base and the given identity
        // instead of the stored session. All three identity headers are set from the arguments
        // without the presence checks of addDeviceHeaders.
        RelutionRequest request = createMappedRequest(2, extendedRetryPolicy, BaseResponse.class, listener,
                "withdraw",

                // Base URL
                url,

                // path mapper
                path ->  substituteDeviceUuidInPath(deviceUuid, path),

                // Path segments
                "relution/api/v1", "devices", "{deviceUuid}", "withdraw"
        );
        request.getHeaders().put("Relution-Device-Uuid", deviceUuid);
        request.getHeaders().put("Relution-Device-Key", deviceToken);
        request.getHeaders().put("Relution-Device-Key-Identifier", tokenId);
        return request;
    }

    //region Base Url Operation

    public synchronized String getBaseUrl() {
        // The value is loaded only while the cache is null, so a missing key keeps returning null
        // and rereads the preferences on every call.
        if (this.baseUrl == null) {
            this.baseUrl = this.preferences.getString("com.misalia.relution.net.RequestFactory.sBaseUrl", null);
        }

        return this.baseUrl;
    }

    public Uri resolveUri(RequiredApp app) {
        // The package-file request is built only to read its URL; it has no callback and is not
        // enqueued here.
        RelutionRequest request = this.fetchAppPackageFile(app.getPackageName(), (RelutionRequest.ResponseCallback)null);
        // If that URL starts with http or https, buildUrl resets its builder and returns the URL
        // with at most one trailing slash trimmed.
        String url = this.buildUrl(new String[]{request.getUrl()});
        Uri uri = Uri.parse(url);
        return uri;
    }

    public synchronized ServerVersion getServerVersion() {
        // The parsed value is cached, so preference changes made outside setServerVersion are seen
        // only after resetSession.
        if (this.serverVersion == null) {
            String versionString = this.preferences.getString("com.misalia.relution.net.RequestFactory.sServerVersion", null);
            this.serverVersion = ServerVersion.parse(versionString);
        }

        return this.serverVersion;
    }

    public String buildUrl(String... pathSegments) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getBaseUrl());
        for (String segment : pathSegments) {
            if (!URLUtil.isHttpUrl(segment) && !URLUtil.isHttpsUrl(segment)) {
                if (segment == null || !segment.startsWith("/")) {
                    stringBuilder.append("/");
                }
            } else {
                // an absolute URL replaces everything built so far
                stringBuilder.setLength(0);
            }

            segment = trimTrailingSlash(segment);
            stringBuilder.append(segment);
        }

        return stringBuilder.toString();
    }

    /**
     * Only the server version is cleared; the cached base URL stays.
     */
    public void resetSession() {
        Logger2.debug("Reset session");
        this.serverVersion = null;
    }

    /**
     * The trimmed value is written only when it differs from the cache, and editor.apply writes it
     * asynchronously. The interceptor is always updated, and it receives the untrimmed argument.
     */
    public synchronized void setBaseUrl(String baseUrl) {
        String trimmedUrl = this.trimTrailingSlash(baseUrl);
        if (!Objects.equals(trimmedUrl, this.baseUrl)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString("com.misalia.relution.net.RequestFactory.sBaseUrl", trimmedUrl);
            this.baseUrl = trimmedUrl;
            editor.apply();
        }

        this.requestInterceptor.setBaseUrl(baseUrl);
    }

    /**
     * Nothing happens when the value equals the cache. Otherwise the argument must be non-null,
     * because getVersionName is called on it. The application runtime profile is switched before
     * the cached field changes.
     */
    public synchronized void setServerVersion(ServerVersion serverVersion) {
        if (!Objects.equals(serverVersion, this.serverVersion)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString("com.misalia.relution.net.RequestFactory.sServerVersion", serverVersion.getVersionName());
            MdmApplication.getInstance().setRuntimeProfile(serverVersion);
            this.serverVersion = serverVersion;
            editor.apply();
        }

    }

    /**
     * Sets the same three headers as addDeviceHeaders on a plain URLConnection, from a session
     * loaded now. It must run before the connection connects, because setRequestProperty throws
     * IllegalStateException after that.
     */
    public void addDeviceHeadersToConnection(URLConnection connection) {
        Session session = deviceStore.loadCredentials();
        if (session.hasDeviceUuid()) {
            connection.setRequestProperty("Relution-Device-Uuid", session.getDeviceUuid());
        }

        if (session.hasDeviceToken()) {
            connection.setRequestProperty("Relution-Device-Key", session.getDeviceToken());
        }

        if (session.hasDeviceTokenId()) {
            connection.setRequestProperty("Relution-Device-Key-Identifier", session.getDeviceTokenId());
        }

    }

    //endregion

    public RelutionRequest fetchActionFile(String actionUuid, RelutionRequest.ResponseCallback listener) {
        // A fixed currentDevice path whatever the server version, with the action UUID as one
        // segment.
        AuthenticatedRequest request = createRequest(0, longRetryPolicy, BaseResponse.class, listener, "api/device/v1", "currentDevice", "actions", actionUuid, "file");
        Session session = deviceStore.loadCredentials();
        addDeviceHeaders(request, session);
        return request;
    }

    /**
     * The payload is attached as the request tag, not as a JSON body, on a GET request.
     */
    public RelutionRequest fetchApps(Object payload, RelutionRequest.ResponseCallback listener) {

        String[] pathSegments;
        // The test is inverted compared with the other methods: a server that is not older than
        // 5.0 gets content/apps.
        if (!getServerVersion().isOlderThan("5.0")) {
            pathSegments = new String[]{"content", "apps"};
        } else {
            pathSegments = new String[]{"apps"};
        }

        AuthenticatedRequest request = createApiRequest(0, longRetryPolicy, AppResponse.class, listener, pathSegments);
        String filterString = buildFilterString();
        // The filter comes from buildFilterString; the locale parameter is added further down.
        request.getUrlParams().put("filter", filterString);
        request.setTag(payload);
        Session session = deviceStore.loadCredentials();
        addDeviceHeaders(request, session);
        session = deviceStore.loadCredentials();
        addLocaleParam(request, session);
        return request;
    }

    public RelutionRequest autoEnroll(String enrollmentToken, DeviceModel model, RelutionRequest.ResponseCallback listener) {
        // No device headers are added. The enrollment token is a path segment and the model is the
        // JSON body.
        AuthenticatedRequest request = createRequest(1, mediumRetryPolicy, DeviceResponse.class, listener, "api/v1", "devices", "autoEnroll", enrollmentToken);
        JsonParams.applyJsonBody(request, model);
        return request;
    }

    public RelutionRequest fetchCategories(RelutionRequest.ResponseCallback listener) {
        String[] pathSegments;
        if (getServerVersion().isOlderThan("5.0")) {
            pathSegments = new String[]{"categories"};
        } else {
            pathSegments = new String[]{"content", "categories"};
        }

        AuthenticatedRequest request = createApiRequest(0, longRetryPolicy, CategoriesResponse.class, listener, pathSegments);
        Session session = deviceStore.loadCredentials();
        addDeviceHeaders(request, session);
        session = deviceStore.loadCredentials();
        addLocaleParam(request, session);
        return request;
    }

    public RelutionRequest fetchCategorySettings(Session session, RelutionRequest.ResponseCallback callback) {
        String[] segments;
        if (getServerVersion().isOlderThan("5.0")) {
            segments = new String[]{"settings", "CATEGORIES"};
        } else {
            segments = new String[]{"system", "settings", "CATEGORIES"};
        }

        AuthenticatedRequest request = createApiRequest(0, shortRetryPolicy, CategorySettingsResponse.class, callback, segments);
        this.addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest fetchCurrentAuthorization(RelutionRequest.ResponseCallback listener) {
        String[] segments;

        if (getServerVersion().isOlderThan("5.0")) {
            segments = new String[]{"gofer/system/security/currentAuthorization"};
        } else {
            segments = new String[]{"api/v1/security/currentAuthorization"};
        }

        // Each variant is one segment that already contains slashes, so buildUrl inserts a single
        // slash after the base and appends it whole, with no API prefix.
        AuthenticatedRequest request = createRequest(0, shortRetryPolicy, AuthorizationResponse.class, listener, segments);
        Session session = deviceStore.loadCredentials();
        addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest fetchCustomizingSettings(Session session, RelutionRequest.ResponseCallback listener) {
        String[] pathSegments;
        if (getServerVersion().isOlderThan("5.0")) {
            pathSegments = new String[]{"settings", "CUSTOMIZING"};
        } else {
            pathSegments = new String[]{"system", "settings", "CUSTOMIZING"};
        }

        AuthenticatedRequest request = createApiRequest(0, shortRetryPolicy, CustomizingSettingsResponse.class, listener, pathSegments);
        addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest reportExecutedPolicies(RelutionRequest.ResponseCallback listener) {
        Session session = deviceStore.loadCredentials();
        String deviceUuid = session.getDeviceUuid();
        AuthenticatedRequest request;

        // From 5.0 on, a POST with a PolicyVersionList built without a policy. Older servers get a
        // DELETE (method 3) on executedPolicyVersion with no body.
        if (getServerVersion().isAtLeast("5.0")) {
            request = createApiRequest(1, extendedRetryPolicy, BaseResponse.class, listener, "devices", deviceUuid, "executedPolicyVersions");
            PolicyVersionList payload = new PolicyVersionList();
            JsonParams.applyJsonBody(request, payload);
        } else {
            request = createApiRequest(3, extendedRetryPolicy, BaseResponse.class, listener, "devices", deviceUuid, "executedPolicyVersion");
        }

        Session session1 = deviceStore.loadCredentials();
        addDeviceHeaders(request, session1);
        return request;
    }

    public RelutionRequest fetchDeviceOwnershipSettings(Session session, RelutionRequest.ResponseCallback listener) {

        String[] segments;
        if (getServerVersion().isOlderThan("5.0")) {
            segments = new String[]{"settings", "DEVICE_OWNERSHIP"};
        } else {
            segments = new String[]{"system", "settings", "DEVICE_OWNERSHIP"};
        }

        AuthenticatedRequest request = createApiRequest(0, shortRetryPolicy, DeviceOwnershipSettingsResponse.class, listener, segments);
        addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest enrollByPasscode(String passcode, String uuid, DeviceModel model, RelutionRequest.ResponseCallback listener) {
        // The passcode goes into the path and the uuid argument becomes the hashcode URL
        // parameter; no device headers are added.
        AuthenticatedRequest request = createRequest(1, mediumRetryPolicy, DeviceResponse.class, listener, "api/v1", "devices", "enrollByPasscode", passcode);
        request.getUrlParams().put("hashcode", uuid);
        JsonParams.applyJsonBody(request, model);
        return request;
    }

    public RelutionRequest fetchFileContent(String fileUuid, RelutionRequest.ResponseCallback callback) {

        // Uses the content route, where the mapper replaces only {fileUuid}.
        AuthenticatedRequest request = createMappedRequest(0, longRetryPolicy, BaseResponse.class, callback,
                "content",

                // Base URL
                Objects.requireNonNull(getBaseUrl()),

                // path mapper
                path ->  substituteFileUuid(fileUuid, path),

                "relution/api/v1", "files", fileUuid, "content");

        Session session = deviceStore.loadCredentials();
        addDeviceHeaders(request, session);
        return request;
    }

    public RelutionRequest fetchDevice(RelutionRequest.ResponseCallback listener) {
        Session session = deviceStore.loadCredentials();
        String deviceUuid = session.getDeviceUuid();
        // A GET through the {deviceUuid} route, with the UUID taken from the stored session.
        AuthenticatedRequest request = createMappedRequest(0, extendedRetryPolicy, DeviceResponse.class, listener,
                "{deviceUuid}",

                // Base URL
                Objects.requireNonNull(getBaseUrl()),

                // path mapper
                path -> substituteDeviceUuid(deviceUuid, path),

                // Path segments
                "relution/api/v1", "devices", "{deviceUuid}"
        );
        Session session1 = deviceStore.loadCredentials();
        addDeviceHeaders(request, session1);
        return request;
    }

    public RelutionRequest fetchEnrollmentByPasscode(String passcode, String uuid, RelutionRequest.ResponseCallback listener) {
        // A GET with the passcode in the path and uuid as the hashcode parameter; no device
        // headers are added.
        AuthenticatedRequest request = createRequest(0, mediumRetryPolicy, EnrollmentResponse.class, listener, "api/v1", "devices", "enrollments", "passcode", passcode);
        request.getUrlParams().put("hashcode", uuid);
        return request;
    }

    public RelutionRequest fetchPolicy(RelutionRequest.ResponseCallback listener) {
        Session session = deviceStore.loadCredentials();
        String deviceUuid = session.getDeviceUuid();
        AuthenticatedRequest request = createMappedRequest(0, extendedRetryPolicy, PolicyResponse.class, listener,
                "policy",

                // Base URL
                Objects.requireNonNull(getBaseUrl()),

                // path mapper
                path -> substituteDeviceUuidInUrl(deviceUuid, path),

                // Path segments
                "relution/api/v1", "devices", deviceUuid, "policy");

        // The companion header is sent as "true" in addition to the device headers.
        request.getHeaders().put("companion", "true");
        Session session2 = deviceStore.loadCredentials();
        addDeviceHeaders(request, session2);
        return request;
    }
}
