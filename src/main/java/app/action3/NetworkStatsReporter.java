/*
 * Estimates the byte sizes of Volley requests and responses, and of plain URLConnection responses,
 * and stores each one as a NetworkStatsEntry through the DAO. A request's size is built from its
 * request line, headers and body, and a response's from its headers and data. URLs are normalized
 * and stripped of codes and UUIDs before they are stored. Each public log method returns silently
 * on null input.
 */
package app.action3;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.common.NetworkStatsEntry;

import app.dao.NetworkStatsDao;
import util.UrlUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Logs request and response sizes to the network stats store.
 */
public class NetworkStatsReporter {

  private static final Pattern passcodePattern = Pattern.compile("(passcode|enrollByUdid|enrollByPasscode)/[a-fA-F0-9]*");
  private static final Pattern uuidPattern = Pattern.compile("[a-fA-F0-9]{8}(-[a-fA-F0-9]{4}){3}-[a-fA-F0-9]{12}");

  private static final long separatorLength = byteLength(": \r\n");

  private final NetworkStatsDao statsSink;

  public NetworkStatsReporter(NetworkStatsDao statsSink) {
    this.statsSink = statsSink;
  }

  /**
   * Null and empty strings count as zero. Other strings use the platform default charset, so a
   * non-ASCII character may count as several bytes.
   */
  private static long byteLength(String s) {
    if(TextUtils.isEmpty(s)) {
      return 0L;
    }
    return s.getBytes().length;
  }

  /**
   * -1 means there is no status: either the connection is not HTTP or reading the status threw
   * IOException.
   */
  private static int getResponseCode(URLConnection conn) {
    try {
      if(conn instanceof HttpURLConnection) {
        HttpURLConnection connection = (HttpURLConnection) conn;
        return connection.getResponseCode();
      }
    } catch (IOException httpError) {
      return -1;
    }
    return -1;
  }

  /**
   * Maps Volley's method constants. Any other method, such as HEAD, yields an empty name, so the
   * request line then starts with a space.
   */
  private static String getMethodName(Request request) {
    switch (request.getMethod()) {
      case 0:
        return "GET";
      case 1:
        return "POST";
      case 2:
        return "PUT";
      case 3:
        return "DELETE";
      default:
        return "";
    }
  }

  private static long getResponseSize(com.android.volley.NetworkResponse response) {
    return getHeaderMapLength(response.headers) + getByteArrayLength(response.data);
  }

  private static long getRequestSize(Request request) {

    return getRequestLineLength(request) + getHeadersLength(request) + getBodyLength(request);
  }

  private static long getBodyLength(Request request) {
    return getByteArrayLength(getBody(request));
  }

  private static long getByteArrayLength(byte[] body) {
    if(body == null) {
      return 0L;
    }
    return body.length;
  }

  private static long getHeaderMapLength(Map<String, String> headers) {
    long length = 0L;
    if(headers != null && headers.size() != 0) {
      for (Map.Entry<String, String> header : headers.entrySet()) {
        length += byteLength(header.getKey());
        length += byteLength(header.getValue());
        length += separatorLength;
      }
    }
    return length;
  }

  private static byte[] getBody(Request request) {
    try {
      return request.getBody();
    } catch (AuthFailureError authFailureError) {
      return null;
    }
  }

  /**
   * Host and User-Agent are added first, and the request's own headers overwrite them on equal
   * keys. If getHeaders throws AuthFailureError, only the two seeded headers count. A null
   * http.agent property counts as zero.
   */
  private static long getHeadersLength(Request request) {
    Map<String, String> headers = new HashMap<>();
    headers.put("Host", UrlUtils.getHost(request.getUrl()));
    headers.put("User-Agent", System.getProperty("http.agent"));
    try {
      Map<String, String> additionalHeaders = request.getHeaders();
      headers.putAll(additionalHeaders);
    } catch (AuthFailureError authFailureError) {
    }
    return getHeaderMapLength(headers);
  }

  /**
   * For GET with path /a, the line "GET /a HTTP/1.1" plus CRLF is 17 bytes.
   */
  private static long getRequestLineLength(Request request) {
    String line = String.format("%s %s HTTP/1.1\r\n", getMethodName(request), UrlUtils.getPath(request.getUrl()));
    return byteLength(line);
  }

  /**
   * Returns the request's Volley sequence number, not an HTTP status. An unset sequence throws
   * IllegalStateException, which is reported as -1.
   */
  private static int getStatusCode(Request request) {
    try {
      return request.getSequence();
    } catch (IllegalStateException e) {
      return -1;
    }
  }

  /**
   * A null or empty URL throws, and the exception propagates out of logRequest and logResponse.
   */
  private static String getRequestUrl(Request request) {
    String requestUrl = request.getUrl();
    if(TextUtils.isEmpty(requestUrl)) {
      throw new IllegalArgumentException("The request URL must not be empty.");
    }
    return sanitizeUrl(requestUrl);
  }

  // Shortens known API prefixes and replaces codes and UUIDs with placeholders.
  private static String sanitizeUrl(String url) {
    String link = UrlUtils.normalize(url);
    link = (link != null ? link : url)
            .replace("/relution/api/v1", "/{api}")
            .replace("/gofer/system/security", "/{security}")
            .replace("/gofer/external/rest/appstores", "/{search}");

    // Runs after the prefix replacements. The hex run may be empty, so "passcode/" alone also
    // becomes "passcode/{code}". As an example, "/relution/api/v1/devices/" followed by a UUID
    // ends up as "/{api}/devices/{uuid}".
    url = passcodePattern.matcher(link).replaceAll("$1/{code}");
    url = uuidPattern.matcher(url).replaceAll("{uuid}");
    return url;
  }

  private static String getConnectionUrl(URLConnection urlConnection) {
    return sanitizeUrl(urlConnection.getURL().toString());
  }

  public void logRequest(Request request) {
    if(request == null) {
      return;
    }
    // The last two arguments are -1 placeholders. logResponse fills those positions with the
    // network time and the HTTP status.
    NetworkStatsEntry entry = new NetworkStatsEntry(getStatusCode(request), getRequestUrl(request), "REQUEST", getRequestSize(request), -1L, -1);
    statsSink.insert(entry);
  }

  public void logError(Request request, VolleyError error) {
    if(request == null || error == null) {
      return;
    }
    // An error that carries no network response logs nothing, because logResponse drops null
    // responses.
    logResponse(request, error.networkResponse);
  }

  public void logResponse(Request request, com.android.volley.NetworkResponse networkResponse) {
    if(request == null || networkResponse == null) {
      return;
    }
    NetworkStatsEntry entry = new NetworkStatsEntry(getStatusCode(request), getRequestUrl(request), "RESPONSE", getResponseSize(networkResponse), networkResponse.networkTimeMs, networkResponse.statusCode);
    statsSink.insert(entry);
  }

  public void logConnectionResponse(URLConnection urlConnection, long length){
    if(urlConnection == null) {
      return;
    }
    // The caller supplies the byte count. There is no sequence or timing here, so both are -1.
    NetworkStatsEntry entry = new NetworkStatsEntry(-1, getConnectionUrl(urlConnection), "RESPONSE", length, -1L, getResponseCode(urlConnection));
    statsSink.insert(entry);
  }
}
