/*
 * Violation details for a VPN policy, listing the missing profiles and missing certificates as
 * sets of error entries under the type tag "VPN_INVALID".
 */
package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.Set;

/**
 * Details of the Policy Violation for an VPN Policy.
 */
public class ViolationDetailsVpnPolicy extends ViolationDetails {

    @SerializedName("missingProfiles")
    @Expose
    private final Set<ViolationDetailsError> missingProfiles;

    @SerializedName("missingCertificates")
    @Expose
    private final Set<ViolationDetailsError> missingCertificates;

    /**
     * Both sets are stored as passed and may be null; equals and hashCode handle null through
     * Objects.
     */
    public ViolationDetailsVpnPolicy(final Set<ViolationDetailsError> missingProfiles,
                               final Set<ViolationDetailsError> missingCertificates) {
        super("VPN_INVALID");
        this.missingProfiles = missingProfiles;
        this.missingCertificates = missingCertificates;
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        } else if (object == null || getClass() != object.getClass()) {
            return false;
        }

        final ViolationDetailsVpnPolicy error = (ViolationDetailsVpnPolicy) object;
        // Set equality relies on the value-based equals and hashCode of ViolationDetailsError; the
        // inherited type tag is not compared, but the getClass() check ensures both sides carry
        // "VPN_INVALID".
        return !(!Objects.equals(this.missingProfiles, error.missingProfiles) ||
                !Objects.equals(this.missingCertificates, error.missingCertificates));
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.missingProfiles, this.missingCertificates);
    }
}
