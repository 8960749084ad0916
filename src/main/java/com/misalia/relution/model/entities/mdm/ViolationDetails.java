/*
 * Abstract base for violation detail payloads; each subclass passes a fixed type tag that Gson
 * serializes as "type".
 */
package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Details of the Policy Violation.
 */
public abstract class ViolationDetails {
    @Expose
    @SerializedName("type")
    private String mType;

    ViolationDetails(String type) {
        mType = type;
    }
}
