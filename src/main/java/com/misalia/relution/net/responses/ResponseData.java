package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.ApiError;

import app.request.RelutionRequest;

import java.util.Map;

/**
 * The base server response.
 * <p>
 * Provides the raw response data.
 */
public interface ResponseData {

    /**
     * Adds response headers to the response.
     *
     * @param headers The header collection.
     */
    void addHeaders(Map<String, String> headers);

    /**
     * Returns all data in the response concerning API errors.
     *
     * @return The invalid server request details.
     */
    ApiError getApiError();

    /**
     * Returns a specific response header.
     *
     * @param name The header name, case-insensitive.
     * @return The value string for the header name passed, <code>null</code> if there is no header with that name.
     */
    String getHeader(String name);

    /**
     * Returns all response headers.
     *
     * @return The header collection.
     */
    Map<String, String> getHeaders();

    /**
     * Returns the message of the response.
     *
     * @return The message.
     */
    String getMessage();

    /**
     * Returns the request set by setRequest, or null before it is called.
     */
    RelutionRequest getRequest();

    /**
     * Returns the status of the response.
     *
     * @return The transaction result status code.
     */
    int getStatus();

    /**
     * Returns the arbitrary object set through setTag, or null.
     */
    Object getTag();

    <T> T getTag(String key, Class<T> type);

    /**
     * Associates the instance with the request it resulted from.
     *
     * @param request The resulting request.
     */
    void setRequest(RelutionRequest request);

    /**
     * Attaches a caller-defined object; it is not serialized.
     */
    void setTag(Object tag);

}
