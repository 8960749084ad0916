/*
 * Turns errors from Volley requests into text and answers questions about them. getErrorMessage
 * and getErrorDescription walk the same kind of ordered ladder of checks: connection causes first,
 * then auth and timeout, then HTTP statuses, then server errors. The first returns a localized
 * resource string and the second a fixed English text, and both end in getResponseBodyMessage,
 * which tries API error entries, then the decoded body, then the error's own message. The status
 * helpers find the VolleyError in the given throwable with ExceptionCasts.find and test its type
 * and networkResponse status, with -1 meaning any status.
 */
package app.packages;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.ApiError;
import com.misalia.relution.net.ResponseError;
import com.misalia.relution.net.responses.BaseResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import app.util.ExceptionCasts;
import app.util.Fallbacks;
import util.date.HttpDates;
import com.android.volley.toolbox.HttpHeaderParser;
import logging.Logger2;
import com.android.volley.NetworkResponse;
import app.mdm.policy.HttpStatusMapper;
import app.res.ResourceIds;

import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_PAYMENT_REQUIRED;
import static java.net.HttpURLConnection.HTTP_UNAVAILABLE;
import static app.packages.ThrowableUtils.isOfType;
import static app.packages.ThrowableUtils.matchesTypes;

public abstract class ErrorMessages {
    /**
     * Returns null unless the found VolleyError has a network response and is a ResponseError, as
     * isResponseErrorType checks; otherwise returns the parsed response's ApiError, which may
     * itself be null.
     */
    public static ApiError getApiError(Throwable error) {
        // Is error of the right type?
        if (!isResponseErrorType(error, ResponseError.class))
            return null;

        // The ResponseError is taken from the error chain, so a wrapped cause is accepted too.
        BaseResponse response = ExceptionCasts.find(ResponseError.class, error).getResponse();
        if (response == null)
            return null;

        return response.getApiError();
    }

    /**
     * Order matters: matchesTypes tests only the direct cause, and the specific cause checks must
     * run before the bare NoConnectionError check, which would otherwise claim every connection
     * failure; the hostname case also needs both message fragments present.
     */
    public static String getErrorMessage(Context context, Throwable error) {
        if (matchesTypes(error, NoConnectionError.class, IOException.class, "Hostname", "was not verified"))
            return context.getString(ResourceIds.error_hostname_not_verified);

        if (matchesTypes(error, NoConnectionError.class, SSLPeerUnverifiedException.class))
            return context.getString(ResourceIds.error_peer_unverified);

        if (matchesTypes(error, NoConnectionError.class, SSLHandshakeException.class))
            return context.getString(ResourceIds.error_ssl_handshake);

        if (matchesTypes(error, NoConnectionError.class, UnknownHostException.class))
            return context.getString(ResourceIds.error_unknown_host);

        if (matchesTypes(error, NoConnectionError.class, ConnectException.class))
            return context.getString(ResourceIds.error_connection_refused);

        if (isOfType(error, NoConnectionError.class))
            return context.getString(ResourceIds.error_no_connection);

        if (isOfType(error, AuthFailureError.class))
            return context.getString(ResourceIds.error_auth_failure);

        if (isOfType(error, TimeoutError.class))
            return context.getString(ResourceIds.error_timeout);

        // Status checks accept any VolleyError subclass with a network response, so a 503 or 402
        // takes precedence over the generic ServerError branch below.
        if (hasStatus(error, HTTP_UNAVAILABLE))
            return context.getString(ResourceIds.error_service_unavailable);

        if (hasStatus(error, HTTP_PAYMENT_REQUIRED))
            return context.getString(ResourceIds.error_payment_required);

        //noinspection SimplifiableIfStatement
        if (hasStatusOfType(error, ServerError.class, HTTP_NOT_FOUND))
            return context.getString(ResourceIds.error_not_found);

        // Any other ServerError, whatever its status.
        if (isOfType(error, ServerError.class))
            return context.getString(ResourceIds.error_server);

        // Errors matched by none of the checks above, including throwables with no VolleyError at
        // all, fall through to the body text, which can be null.
        return getResponseBodyMessage(error);
    }

    @SuppressWarnings("StringBufferMayBeStringBuilder")
    private static String formatApiError(ApiError apiError) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> pair : apiError.entrySet()) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(pair.getKey());
            sb.append(": ");
            sb.append(pair.getValue());
        }
        return sb.toString();
    }

    private static String getResponseBodyMessage(Throwable error) {
        VolleyError volleyError = ExceptionCasts.find(VolleyError.class, error);
        if (volleyError == null) {
            return null;
        }

        ApiError apiError = ErrorMessages.getApiError(volleyError);
        if (apiError != null) {
            return formatApiError(apiError);
        }

        NetworkResponse response = volleyError.networkResponse;

        // An empty or missing body skips decoding; the charset comes from the response headers
        // through Volley's parser, and an unsupported charset is logged and falls through to the
        // fallbacks.
        if (response != null && response.data != null &&
                response.data.length != 0) {
            try {
                String charset = HttpHeaderParser.parseCharset(response.headers);
                return new String(response.data, charset);
            } catch (UnsupportedEncodingException e) {
                Logger2.warn(e);
            }
        }

        // fallbacks
        return Fallbacks.coalesce(
                volleyError.getMessage(),
                volleyError.toString()
        );
    }

    /**
     * Reads the response's Date header, so it needs a non-null networkResponse; isExpired checks
     * that before calling.
     */
    public static Date getDate(VolleyError error) {
        return HttpDates.parse(error.networkResponse.headers.get("Date"));
    }

    /**
     * True only when the error is a ResponseError whose HTTP status equals the status
     * HttpStatusMapper gives for this API code and the parsed ApiError also holds that code as a
     * key.
     */
    public static boolean hasApiErrorCode(Throwable error, int code) {
        if (!hasStatusOfType(error, ResponseError.class, HttpStatusMapper.toHttpStatus(code))) {
            return false;
        }

        BaseResponse response = ExceptionCasts.find(ResponseError.class, error).getResponse();
        return response != null && response.getApiError() != null
                && response.getApiError().containsKey(code);
    }

    public static boolean isResponseErrorType(Throwable error, Class<?> responseErrorType) {
        // Passing -1 means only the type and the presence of a network response are tested.
        return hasStatusOfType(error, responseErrorType, -1);
    }

    /**
     * Like hasStatusOfType, but succeeds if the status equals any given code; an empty code list
     * always fails, and a -1 entry matches any status.
     */
    private static boolean matchesStatusCodes(
            Throwable error,
            Class<?> errorClass,
            int... statusCodes
    ) {
        VolleyError volleyError = ExceptionCasts.find(VolleyError.class, error);
        if (volleyError == null || volleyError.networkResponse == null) {
            return false;
        }

        // Check for class criterion
        if (errorClass != null && !errorClass.isInstance(volleyError)) {
            return false;
        }

        // Check for status criterion; -1 matches any status
        for (int statusCode : statusCodes) {
            if (statusCode == -1 || volleyError.networkResponse.statusCode == statusCode) {
                return true;
            }
        }

        return false;
    }

    /**
     * Plain comparison with no error involved: matchesAnyCode(404, 401, 404) is true,
     * matchesAnyCode(500) with no codes is false, and a -1 entry accepts anything.
     */
    public static boolean matchesAnyCode(int statusCode, int... statusCodes) {
        for (int expectedStatusCode : statusCodes) {
            if (expectedStatusCode == -1 || statusCode == expectedStatusCode) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasAnyStatus(Throwable error, int... statusCodes) {
        return matchesStatusCodes(error, null, statusCodes);
    }

    public static boolean hasStatus(Throwable error, int statusCode) {
        return hasStatusOfType(error, null, statusCode);
    }

    /**
     * Base test for the status helpers: false when no VolleyError is found or it carries no
     * network response, so such errors never match, not even with -1.
     */
    public static boolean hasStatusOfType(
            Throwable error,
            Class<?> errorType,
            int statusCode
    ) {
        VolleyError volleyError = ExceptionCasts.find(VolleyError.class, error);
        if (volleyError == null || volleyError.networkResponse == null) {
            return false;
        }

        // Check for class criterion
        if (errorType != null && !errorType.isInstance(volleyError)) {
            return false;
        }

        // Check for status criterion; -1 matches any status
        return statusCode == -1
                || volleyError.networkResponse.statusCode == statusCode;
    }

    public static boolean isExpired(VolleyError error) {
        if (error == null || error.networkResponse == null)
            return false;

        Date errorDate = getDate(error);

        // The difference is taken in both directions; for example a Date header 12 minutes off
        // gives 720000 ms, over the 600000 ms limit, so the error counts as expired.
        long diff = Math.abs(System.currentTimeMillis() - errorDate.getTime());
        return diff > TimeUnit.MINUTES.toMillis(10);
    }

    /**
     * -2 means no VolleyError was found and -1 means one was found without a network response;
     * these values end up inside the formatted descriptions below.
     */
    private static int getStatusCode(Throwable error) {
        VolleyError volleyError = ExceptionCasts.find(VolleyError.class, error);
        if (volleyError == null)
            return -2;

        NetworkResponse response = volleyError.networkResponse;
        if (response == null)
            return -1;

        return response.statusCode;
    }

    /**
     * Same kind of ladder as getErrorMessage in fixed English, without the peer-unverified and
     * not-found branches and with timeout checked before auth; the auth and server texts embed
     * getStatusCode, for example "(401)".
     */
    public static String getErrorDescription(Throwable error) {
        if (matchesTypes(error, NoConnectionError.class, IOException.class, "Hostname", "was not verified"))
            return "The server's certificate does not match its hostname, server's identity cannot be verified.";

        if (matchesTypes(error, NoConnectionError.class, SSLHandshakeException.class))
            return "Could not connect to the server, error negotiating secure connection.";

        if (matchesTypes(error, NoConnectionError.class, UnknownHostException.class))
            return "The server's address could not be resolved.";

        if (matchesTypes(error, NoConnectionError.class, ConnectException.class))
            return "The server refused the connection attempt.";

        if (isOfType(error, NoConnectionError.class))
            return "Could not connect to the server.";

        if (isOfType(error, TimeoutError.class))
            return "There was a time-out while connecting to the server.";

        if (isOfType(error, AuthFailureError.class))
            return String.format(Locale.ENGLISH, "Authentication error during connection attempt (%d).", getStatusCode(error));

        if (hasStatus(error, HTTP_UNAVAILABLE))
            return "The service is currently unavailable (503).";

        if (hasStatus(error, HTTP_PAYMENT_REQUIRED))
            return "The server's license does not permit this operation; License limit exceeded, upgrade required.";

        if (isOfType(error, ServerError.class))
            return String.format(Locale.ENGLISH, "The server returned an error (%d).", getStatusCode(error));

        return getResponseBodyMessage(error);
    }
}
