package app.request;

import com.android.volley.toolbox.HttpHeaderParser;
import app.util.ExceptionCasts;

import app.action3.NetworkStatsReporter;
import app.codec.RelutionRequestFactory;
import app.packages.ErrorMessages;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.misalia.net.FormBody;
import com.misalia.net.QueryParams;
import com.misalia.relution.net.ResponseError;
import com.misalia.relution.net.responses.BaseResponse;

import logging.Logger2;

import com.android.volley.NetworkResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that keeps its own headers, query and form parameters and parses bodies into
 * BaseResponse subclasses.
 */
public abstract class RelutionRequest<T> extends Request<T> {

    private final NetworkStatsReporter interceptor;

    protected final RelutionRequestFactory apiClient;

    private final Map<String, String> headers;

    private final QueryParams urlParams;

    private final FormBody formParams;

    private final Class responseType;

    private final ResponseCallback callback;

    /**
     * Set once a failed request has triggered a session refresh, so a second failure does not
     * refresh again.
     */
    private boolean authRetried;

    private Map extras;

    public RelutionRequest(int method, String url, Class responseType, NetworkStatsReporter interceptor,
                           RelutionRequestFactory apiClient, ResponseCallback callback) {
        super(method, url, callback);
        this.interceptor = interceptor;
        this.apiClient = apiClient;
        headers = new HashMap<String, String>();
        urlParams = new QueryParams();
        formParams = new FormBody();
        this.responseType = responseType;
        this.callback = callback;
    }

    /**
     * Copies share the same headers, query, form and extras maps with the source request, so edits
     * on one show on both.
     */
    public RelutionRequest(RelutionRequest request, String newUrl) {
        super(request.getMethod(), newUrl, request.callback);
        interceptor = request.interceptor;
        apiClient = request.apiClient;
        headers = request.headers;
        urlParams = request.urlParams;
        formParams = request.formParams;
        responseType = request.responseType;
        callback = request.callback;
        extras = request.extras;
        setTag(request.getTag());
    }

    public RelutionRequest(RelutionRequest request) {
        // Uses the URL without query parameters so getUrl() does not append them twice.
        this(request, request.getBaseUrl());
    }

    /**
     * Returns the default when the response, its data or its length is missing or zero.
     */
    private String decodeBodyOrDefault(NetworkResponse networkResponse, final String def) throws UnsupportedEncodingException {
        String json = def;
        if (networkResponse != null && networkResponse.data != null && networkResponse.data.length != 0) {
            json = decodeBody(networkResponse);
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private Response parseBaseResponse(final NetworkResponse networkResponse) {
        try {
            // An empty body becomes "{}" so a bodiless success still parses into a response
            // object.
            String json = decodeBodyOrDefault(networkResponse, "{}");
            Logger2.verbose("Network response: %s Request: %s", json, this);
            BaseResponse baseResponse = BaseResponse.fromJson(json, responseType);
            baseResponse.addHeaders(networkResponse.headers);
            baseResponse.setTag(getTag());
            baseResponse.setRequest(this);

            // Only status zero in the body counts as success; any other value becomes an error
            // even on an HTTP success code.
            if (baseResponse.getStatus() == 0) {
                return Response.success(baseResponse, HttpHeaderParser.parseCacheHeaders(networkResponse));
            }
            // Error here
            return buildResponseError(networkResponse, baseResponse);

        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            Logger2.error(e);
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            Logger2.error(e);
            return Response.error(new VolleyError(networkResponse));
        }
    }

    /**
     * @see com.android.volley.Request#getUrl()
     */
    @Override public String getUrl() {
        // Query parameters are appended only when present, so a request without them keeps the
        // bare URL.
        int size = urlParams.size();
        // Don't use the / getUrl /, we'd be adding the query params twice.
        return size == 0 ? super.getUrl() : super.getUrl() + urlParams;
    }

    @Override protected VolleyError parseNetworkError(final VolleyError volleyError) {
        try {
            // The body is decoded only for logging; the returned error is the default one from the
            // superclass.
            String json = decodeErrorBody(volleyError, ErrorMessages.getErrorDescription(volleyError));
            Logger2.info(json);
        } catch (UnsupportedEncodingException e) {
            Logger2.error(e);
        }
        Logger2.error(volleyError);
        interceptor.logError(this, volleyError);
        return super.parseNetworkError(volleyError);
    }

    @Override protected Response parseNetworkResponse(NetworkResponse response) {
        // The reporter sees every raw response before parsing, including ones that turn into
        // errors.
        interceptor.logResponse(this, response);
        return parseBaseResponse(response);
    }

    protected void notifyCallback(BaseResponse response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    /**
     * The body of this error if available or the default value if not.
     * The return value may be <code>null</code>.
     */
    protected String decodeErrorBody(VolleyError error, final String def) throws UnsupportedEncodingException {
        // A null error yields the default directly without touching its response.
        return (error == null ? def : decodeBodyOrDefault(error.networkResponse, def));
    }

    /**
     * <p>
     * Returns the contents of the body as a <code>String</code>, determining
     * the encoding from the <code>Content-Type</code> header.
     * </p>
     *
     * @throws UnsupportedEncodingException Thrown if the charset is not supported.
     */
    protected String decodeBody(final NetworkResponse networkResponse) throws UnsupportedEncodingException {
        String charset = HttpHeaderParser.parseCharset(networkResponse.headers);
        return new String(networkResponse.data, charset);
    }

    protected Response buildResponseError(final NetworkResponse networkResponse, BaseResponse baseResponse) {
        return Response.error(new ResponseError(networkResponse, baseResponse));
    }

    public interface ResponseCallback<T> extends Response.ErrorListener, Response.Listener<T> {}

    public boolean isAuthRetried() {
        return authRetried;
    }

    protected String getBaseUrl() {
        return super.getUrl();
    }

    /**
     * Returns the encoded form parameters {@link #getFormParams()},
     * or null if there are none.
     *
     * @see com.android.volley.Request#getBody()
     */
    @Override public byte[] getBody() {
        // No form parameters means no body, which is also what a GET request gets.
        if (formParams.size() == 0) {
            return null;
        }

        // On a write failure the request goes out without a body instead of failing.
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            formParams.writeTo(outStream);
            return outStream.toByteArray();
        } catch (IOException ioException) {
            Logger2.severe(ioException);
            ioException.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the content type of the form parameters {@link #getFormParams()}.
     *
     * @see com.android.volley.Request#getBodyContentType()
     */
    @Override
    public String getBodyContentType() {
        return formParams.getContentType();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Gets the POST body parameters for this request.
     *
     * @return the {@link FormBody} instance associated with this request.
     *
     * @throws IllegalStateException
     *             if this request is a GET instead of a POST.
     */
    public FormBody getFormParams() {
        // Throws on GET, so callers must not attach a JSON body to GET requests.
        if (getMethod() == Request.Method.GET) {
            throw new IllegalStateException("A GET request cannot include form parameters.");
        }
        return formParams;
    }

    /**
     * Gets the query parameters associated with this request.
     *
     * @return the {@link QueryParams} instance associated with this request.
     */
    public QueryParams getUrlParams() {
        return urlParams;
    }

    @Override
    public String toString() {
        return getUrl();
    }

    /**
     * Sets an object on this request to be used in processing.
     *
     * @param name key to identify the object.
     * @param value to associate with the name.
     */
    public void putExtra(final String name, final Object value) {
        // The extras map is created on first use; reads before any put return null.
        if (extras == null) {
            extras = new HashMap();
        }
        extras.put(name, value);
    }

    /**
     * @param name key to identify the object.
     * @param outputType type to cast the value to.
     */
    @SuppressWarnings("unchecked")
    public Object getExtra(final String name, final Class outputType) {
        if (extras == null) {
            return null;
        }

        Object value = extras.get(name);
        // The value is cast to the requested type by the helper, so a mismatched type surfaces
        // there.
        return ExceptionCasts.cast(outputType, value);
    }

    public void setAuthRetried(boolean authRetried) {
        this.authRetried = authRetried;
    }
}
