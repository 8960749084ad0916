package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An open enrollment found by its e-mail address or code: its type, platform, passcode and how long it is valid.
 */
public class Enrollment {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("platform")
    private String platform;

    @Expose
    @SerializedName("passcode")
    private String passcode;

    @Expose
    @SerializedName("validTo")
    private long validTo;

    public String getType() {
        return type;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPasscode() {
        return passcode;
    }

    public long getValidTo() {
        return validTo;
    }
}
