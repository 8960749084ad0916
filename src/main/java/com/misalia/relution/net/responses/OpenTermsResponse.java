/*
 * Reads legal terms from a "terms" key rather than "results", so it extends BaseResponse directly
 * instead of BaseResponseOfT.
 */
package com.misalia.relution.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.LegalTerm;

import java.util.Collections;
import java.util.List;

public class OpenTermsResponse extends BaseResponse {

    /**
     * Starts empty, so getTerms returns an empty list when the JSON has no "terms" key.
     */
    @Expose
    @SerializedName("terms")
    private final List<LegalTerm> terms = Collections.emptyList();

    public List<LegalTerm> getTerms() {
        return terms;
    }
}
