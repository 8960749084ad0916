/*
 * Adds server session handling to RelutionRequest. When a body is decoded, the server version
 * header is recorded, a UTF-8 charset is added when none is declared and the JSESSIONID cookie is
 * stored before the superclass decodes the bytes. On errors, 301 and 302 re-queue a copy at the
 * Location URL, 401 and 403 may start a login that is handed this request through an
 * AuthenticationListener, and 451 bodies parse as open terms responses. Other errors are wrapped
 * in a ResponseError when the body parses as a BaseResponse.
 */
package app.request;

import app.action3.NetworkStatsReporter;
import app.auth.Credentials;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.mdm.policy.ServerVersion;

import util.UrlUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.security.AuthenticationListener;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.net.ResponseError;
import com.misalia.relution.net.responses.BaseResponse;
import com.misalia.relution.net.responses.OpenTermsResponse;

import logging.Logger2;

import com.android.volley.NetworkResponse;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticatedRequest extends RelutionRequest
{
    private final SecurityStorage sessionStore;

    public AuthenticatedRequest(int method, String url, Class responseType,
                                NetworkStatsReporter interceptor, RelutionRequestFactory apiClient,
                                ResponseCallback callback, final SecurityStorage sessionStore) {
        super(method, url, responseType, interceptor, apiClient, callback);
        this.sessionStore = sessionStore;
    }

    /**
     * Copies share the original's callback, headers, query and form parameters, extras and tag by
     * reference, so a change on one shows on the other; only the URL differs.
     */
    public AuthenticatedRequest(AuthenticatedRequest request, final String newUrl, final SecurityStorage sessionStore) {
        super(request, newUrl);
        this.sessionStore = sessionStore;
    }

    /**
     * Takes the original's URL without its query string, which the shared query parameters add
     * back in getUrl().
     */
    public AuthenticatedRequest(AuthenticatedRequest request, final SecurityStorage sessionStore) {
        super(request);
        this.sessionStore = sessionStore;
    }

    private String getErrorHeader(VolleyError volleyError, String key) {
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.headers != null) {
            return volleyError.networkResponse.headers.get(key);
        }
        return null;
    }

    /**
     * The 451 body is parsed as an OpenTermsResponse and wrapped like other API errors; if
     * decoding or parsing throws, the superclass result is returned instead.
     */
    private VolleyError parseOpenTermsError(final VolleyError error) {
        try {
            final String body = decodeErrorBody(error, "not-an-api-error");
            BaseResponse baseResponse = BaseResponse.fromJson(body, OpenTermsResponse.class);
            baseResponse.addHeaders(error.networkResponse.headers);
            baseResponse.setTag(getTag());
            baseResponse.setRequest(this);
            Logger2.warn(body);
            return new ResponseError(error.networkResponse, baseResponse);
        }
        catch (Exception ee) {
            // failed to parse it so return super  default parser
            return super.parseNetworkError(error);
        }
    }

    private void retryWithRefresh(final VolleyError error) {
        // Skipped once isAuthRetried() reports true, and also when shouldRefreshSession() refuses.
        if (!isAuthRetried() && shouldRefreshSession(error)) {
            Credentials credentials = MdmApplication.getInstance().getDatabase().getCredentialsStore().load();
            // Without usable stored credentials nothing is cancelled, so the 401 or 403 reaches
            // the normal error callback.
            if (credentials.isInvalid()) {
                return;
            }

            startTokenRefresh(credentials);
            // Cancelled only after the login request is queued, so this request's own callback
            // does not fire for the failed attempt.
            cancel(); // cancel regular response handler
        }
    }

    private boolean hasStatusCode(final VolleyError error, int status) {
        return (error != null && error.networkResponse != null &&
                error.networkResponse.statusCode == status);
    }

    private boolean shouldRefreshSession(VolleyError error) {
        // True only with a configured base URL and when the error response has no X-Gofer-User
        // header; a non-empty header of that name suppresses the refresh.
        return !TextUtils.isEmpty(apiClient.getBaseUrl())
                && TextUtils.isEmpty(getErrorHeader(error, "X-Gofer-User"));
    }

    private void followPermanentRedirect(VolleyError error) {
        final String location = getErrorHeader(error, "Location");
        // Uses the session attached as a request extra when there is one, otherwise the one from
        // the security storage.
        Session session = getExtra("com.misalia.relution.constants.TAG_SESSION", Session.class) != null ?
                (Session) getExtra("com.misalia.relution.constants.TAG_SESSION", Session.class) :
                sessionStore.loadCredentials();
        // A 301 moves the whole server: the base URL taken from Location becomes the factory's and
        // the session's server URL before the copy is queued.
        String baseUrl = UrlUtils.extractBaseUrl(location);
        apiClient.setBaseUrl(baseUrl);
        session.setServerUrl(baseUrl);

        AuthenticatedRequest request = new AuthenticatedRequest(this, location, sessionStore);
        MdmApplication.getInstance().getDatabase().getRequestQueue().add(request);
    }

    private void followRedirect(VolleyError error) {
        final String location = getErrorHeader(error, "Location");
        AuthenticatedRequest request = new AuthenticatedRequest(this, location, sessionStore);
        MdmApplication.getInstance().getDatabase().getRequestQueue().add(request);
    }

    /**
     * The superclass decoder reads the charset from these headers, so adding one here makes it
     * decode as UTF-8; for example 'application/json' becomes 'application/json; charset=UTF-8'.
     * The header map is changed in place.
     */
    private void fixContentType(NetworkResponse networkResponse) {
        if (networkResponse.headers == null) {
            return;
        }

        String contentType = networkResponse.headers.get("Content-Type");

        if (TextUtils.isEmpty(contentType) || contentType.contains("charset")) {
            return;
        }

        networkResponse.headers.put("Content-Type", contentType + "; charset=UTF-8");
    }

    private ServerVersion parseServerVersion(String header) {
        ServerVersion loggedInServerVersion = apiClient.getServerVersion();
        // Keeps the current ServerVersion instance when its name equals the header, so an
        // unchanged version is not parsed again.
        boolean isAlreadyLoggedIn = loggedInServerVersion != null && Objects.equals(loggedInServerVersion.getVersionName(), header);
        return isAlreadyLoggedIn ? loggedInServerVersion : ServerVersion.parse(header);
    }

    private void updateServerVersion(NetworkResponse networkResponse) {
        if (networkResponse.headers == null) {
            return;
        }

        String serverVersionHeader = networkResponse.headers.get("X-Relution-Version");

        if (serverVersionHeader == null) {
            return;
        }

        ServerVersion version = parseServerVersion(serverVersionHeader);
        apiClient.setServerVersion(version);
    }

    private String extractSessionId(String sessionHeader) {
        if (TextUtils.isEmpty(sessionHeader)) {
            return null;
        }
        // The header must start with JSESSIONID= and have a semicolon after the value:
        // 'JSESSIONID=ab12; Path=/' gives 'ab12', while 'JSESSIONID=ab12' alone or a header
        // starting with another cookie gives null.
        Pattern pattern = Pattern.compile("^JSESSIONID=([^;]*);.*$");
        Matcher matcher = pattern.matcher(sessionHeader);
        return matcher.matches() ? matcher.group(1) : null;
    }

    private void storeSessionCookie(NetworkResponse networkResponse) {
        if (networkResponse.headers == null) {
            return;
        }

        String cookieHeader = networkResponse.headers.get("Set-Cookie");
        String sessionId = extractSessionId(cookieHeader);

        // A response without the cookie keeps the stored session id.
        if (sessionId == null) {
            return;
        }

        Session session = sessionStore.loadCredentials();
        session.setSessionId(sessionId);
    }

    private void startTokenRefresh(Credentials credentials) {
        RequestQueue queue = MdmApplication.getInstance().getDatabase().getRequestQueue();
        AuthenticationListener listener = new AuthenticationListener(queue, this, sessionStore);
        // The listener is built with the shared queue, this request and the storage, and the login
        // request goes on that same queue.
        final Request request = apiClient.login(credentials, listener);
        queue.add(request);
    }

    @Override
    protected VolleyError parseNetworkError(final VolleyError volleyError) {
        // The redirect and auth branches do not return: after their side effects the error still
        // falls through to the wrapping below, and only 451 returns early.
        if (hasStatusCode(volleyError, 302)) {
            followRedirect(volleyError);
            // Cancelled after the copy is queued, so only the copy delivers a response.
            cancel(); // cancel regular callback handler
        }
        else if (hasStatusCode(volleyError, 301)) {
            followPermanentRedirect(volleyError);
            cancel(); // cancel regular callback handler
        }
        else if (hasStatusCode(volleyError, 401)) {
            retryWithRefresh(volleyError);
        }
        else if (hasStatusCode(volleyError, 403)) {
            retryWithRefresh(volleyError);
        }
        else if (hasStatusCode(volleyError, 451)) {
            return parseOpenTermsError(volleyError);
        }

        // wrap the HTTP error in a more specific class
        try {
            // An empty error body is replaced by a non-JSON placeholder; any decode or parse
            // failure falls back to the superclass parsing, which logs the error and reports it to
            // the stats reporter.
            final String body = decodeErrorBody(volleyError, "not-an-api-error");
            BaseResponse baseResponse = BaseResponse.fromJson(body, BaseResponse.class);
            baseResponse.addHeaders(volleyError.networkResponse.headers);
            baseResponse.setTag(getTag());
            baseResponse.setRequest(this);
            Logger2.warn(body);
            return new ResponseError(volleyError.networkResponse, baseResponse);
        }
        catch (Exception ee) {
            // failed to parse it so return super default parser
            return super.parseNetworkError(volleyError);
        }
    }

    /**
     * @see RelutionRequest#notifyCallback(BaseResponse)
     */
    @Override
    protected void notifyCallback(BaseResponse response) {
        // Each delivered response marks a server contact before the callback runs.
        MdmApplication.getInstance().recordServerContact();
        super.notifyCallback(response);
    }

    /**
     * @see RelutionRequest#decodeBody(NetworkResponse)
     */
    @Override
    protected String decodeBody(NetworkResponse networkResponse) throws UnsupportedEncodingException {
        // fixContentType must run before super.decodeBody, which picks the charset from the
        // headers that it edits.
        updateServerVersion(networkResponse);
        fixContentType(networkResponse);
        storeSessionCookie(networkResponse);
        return super.decodeBody(networkResponse);
    }


    @SuppressWarnings({"unchecked", "RedundantCast"})
    @Override
    protected void deliverResponse(Object o) {
        final BaseResponse response = (BaseResponse) o;
        notifyCallback(response);
    }
}
