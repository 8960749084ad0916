package com.misalia.relution.net.responses;

import java.util.List;

/**
 * The server response for a single, specific data entity type.
 *
 * @param <TResponse> The type of result object.
 */
public interface ResponseDataOfT<TResponse> extends ResponseData {

    /**
     * Returns the entities parsed from the "results" array.
     */
    List<TResponse> getResults();

}
