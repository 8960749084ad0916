/*
 * Adds the "results" list shared by responses that carry one entity type, with two ways to read
 * the first entry: getFirstOrDefaultResult gives null on an empty list, while getFirstResult
 * throws IllegalStateException whose message reports the actual count.
 */
package com.misalia.relution.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The server response for a single, specific data entity type.
 */
public class BaseResponseOfT<TResponse> extends BaseResponse implements ResponseDataOfT<TResponse> {

    private static final String ERROR_COUNT = "Unexpected number of results in response object. Expected: 1, actual: ";

    /**
     * Starts as an empty list, so the readers see size 0 rather than null when the JSON has no
     * "results" key.
     */
    @Expose
    @SerializedName("results")
    private final List<TResponse> results = Collections.emptyList();

    public TResponse getFirstOrDefaultResult() {
        if (results.size() == 0) return null;
        return results.get(0);
    }

    public TResponse getFirstResult() {
        // Only an empty list throws (message ends with "0"); with two or more results the first is
        // returned.
        if (results.size() < 1) throw new IllegalStateException(ERROR_COUNT + results.size());
        return results.get(0);
    }

    @Override   // interface ResponseDataOfT<TResponse>
    public List<TResponse> getResults() {
        return results;
    }

}
