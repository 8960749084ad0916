package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The enrollment profile the device catalog assigns to this device: which enrollment steps to skip.
 */
public class AutoEnrollmentProfile {

    @Expose
    @SerializedName("skipInstalledApps")
    private boolean skipInstalledApps;

    @Expose
    @SerializedName("skipOptIn")
    private boolean skipOptIn;

    @Expose
    @SerializedName("skipLanding")
    private boolean skipLanding;

    @Expose
    @SerializedName("skipLocation")
    private boolean skipLocation;

    @Expose
    @SerializedName("skipPhoneState")
    private boolean skipPhoneState;

    @Expose
    @SerializedName("skipAdmin")
    private boolean skipAdmin;

    public boolean isSkipInstalledApps() {
        return skipInstalledApps;
    }

    public boolean isSkipOptIn() {
        return skipOptIn;
    }

    public boolean isSkipLanding() {
        return skipLanding;
    }

    public boolean isSkipLocation() {
        return skipLocation;
    }

    public boolean isSkipPhoneState() {
        return skipPhoneState;
    }

    public boolean isSkipAdmin() {
        return skipAdmin;
    }
}
