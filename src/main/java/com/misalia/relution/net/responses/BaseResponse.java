/*
 * Holds the fields common to every server response (errors, message, total, status) together with
 * transient client-side state: the response headers, the request that produced the response, a tag
 * and a cached JSON string. fromJson is the entry point: it parses the text with the application's
 * Gson and then calls the onPostDeserialize hook, so subclasses can build derived data once the
 * fields are filled. Transient fields are skipped by Gson, so they come only from addHeaders,
 * setRequest and setTag after parsing. setRequest must run before the keyed getTag, which reads
 * its value from the request's extras.
 */
package com.misalia.relution.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.ApiError;

import app.request.RelutionRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * The base server response.
 * <p>
 * Provides the raw response data.
 */
public class BaseResponse implements ResponseData {
    @Expose
    @SerializedName("errors")
    private ApiError apiError;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("total")
    private int resultCount;

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * The case-insensitive order makes lookups ignore case: after addHeaders with "Content-Type",
     * getHeader("content-type") finds the same value, and a later header differing only in case
     * overwrites the earlier value.
     */
    private final transient Map<String, String> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private transient RelutionRequest mRequest;
    private transient Object mTag;
    /**
     * Filled on the first toString call and reused after that.
     */
    private transient String cachedJson;


    /**
     * Delegates to the request's extras, so it needs setRequest to have been called first, or
     * mRequest is still null.
     */
    @Override
    public <T> T getTag(String key, Class<T> type) {
        return (T) mRequest.getExtra(key, type);
    }

    @Override   // interface ResponseData
    public Object getTag() {
        return mTag;
    }

    @SuppressWarnings("UnusedDeclaration")
    protected BaseResponse() {
    }

    public static <T extends BaseResponse> T fromJson(String jsonText, Class<T> clazz) {
        try {
            T instance = MdmApplication.getInstance().getGson().fromJson(jsonText, clazz);
            // Runs after every field is set, so an override can rely on parsed data such as the
            // results list.
            instance.onPostDeserialize();
            return instance;
        }
        catch (IncompatibleClassChangeError e) {
            String message = String.format("IncompatibleClassChangeError: \"%s\" -> \"%s\"", jsonText, clazz.getName());
            throw new RuntimeException(message, e);
        }
    }

    @Override   // interface ResponseData
    public void addHeaders(Map<String, String> headers) {
        // A null map is ignored, and repeated calls merge into the existing headers.
        if (null != headers) mHeaders.putAll(headers);
    }

    @Override   // interface ResponseData
    public ApiError getApiError() {
        return apiError;
    }

    @Override   // interface ResponseData
    public String getHeader(String name) {
        return mHeaders.get(name);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override   // interface ResponseData
    public String getMessage() {
        return message;
    }

    @Override
    public RelutionRequest getRequest() {
        return mRequest;
    }

    @Override   // interface ResponseData
    public int getStatus() {
        return status;
    }

    /**
     * Hook called only by fromJson, so instances built some other way never run it.
     */
    protected void onPostDeserialize() { /* to be overridden */ }

    @Override   // interface ResponseData
    public void setRequest(RelutionRequest request) {
        mRequest = request;
    }

    @Override   // interface ResponseData
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Uses the pretty-printing Gson, and only the serialized fields appear, not the headers,
     * request, tag or cache.
     */
    public String toJson() {
        return MdmApplication.getInstance().getPrettyGson().toJson(this);
    }

    @Override
    public String toString() {
        // The pretty JSON is built once and cached, so repeated logging does not serialize again.
        if (cachedJson == null) {
            cachedJson = toJson();
        }
        return cachedJson;
    }


}
