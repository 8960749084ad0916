/*
 * Carries VPN policy settings that Gson maps from JSON under the given keys and exposes through
 * getters only; booleans default to false and the profile name to null when their keys are absent.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.VpnProfile;

import java.util.Collections;
import java.util.Set;

public class VpnConfiguration extends BaseConfigurationDetails {

    @Expose
    @SerializedName("allowOnlySecureConnections")
    private boolean allowOnlySecureConnections;

    @Expose
    @SerializedName("allowUserAddProfiles")
    private boolean allowUserAddProfiles;

    @Expose
    @SerializedName("allowUserChangeProfiles")
    private boolean allowUserChangeProfiles;

    /**
     * Starts as an immutable empty set, so getProfiles returns an empty set rather than null when
     * the JSON has no profiles key, and adding to it throws UnsupportedOperationException; Gson
     * replaces it when the key is present.
     */
    @Expose
    @SerializedName("profiles")
    private final Set<VpnProfile> profiles;

    @Expose
    @SerializedName("alwaysOnProfileName")
    private String alwaysOnProfileName;

    @Expose
    @SerializedName("allowUserSetAlwaysOn")
    private boolean allowUserSetAlwaysOn;

    public VpnConfiguration() {
        super(ResourceIds.VPN_CONFIGURATION);

        this.profiles = Collections.emptySet();
    }

    public String getAlwaysOnProfileName() {
        return alwaysOnProfileName;
    }

    public Set<VpnProfile> getProfiles() {
        return profiles;
    }

    public boolean isAllowOnlySecureConnections() {
        return allowOnlySecureConnections;
    }

    public boolean isAllowUserAddProfiles() {
        return allowUserAddProfiles;
    }

    public boolean isAllowUserChangeProfiles() {
        return allowUserChangeProfiles;
    }

    public boolean isAllowUserSetAlwaysOn() {
        return allowUserSetAlwaysOn;
    }
}
