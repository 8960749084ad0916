/*
 * Holds a VPN profile read from JSON and converts it into a Knox VpnAdminProfile. Equality and
 * hashing look only at profileName. Two profiles with the same name but different servers or
 * credentials therefore count as the same key in sets and maps. toVpnAdminProfile copies the
 * fields one by one. It reduces the certificate models to their names and replaces a null
 * ipsecIdentifier with an empty string.
 */
package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.knox.net.vpn.VpnAdminProfile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Objects;

public class VpnProfile {

    /**
     * SOURCE retention means the marker exists only at compile time and has no effect on
     * serialization or at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VpnType {}

    @Expose @SerializedName("profileName") private String profileName;
    @Expose @SerializedName("vpnType") @VpnType private String vpnType;
    @Expose @SerializedName("serverName") private String serverName;
    @Expose @SerializedName("ocspServerUrl") private String ocspServerUrl;
    @Expose @SerializedName("userName") private String userName;
    @Expose @SerializedName("userPassword") private String userPassword;
    @Expose @SerializedName("enablePPTPEncryption") private boolean enablePPTPEncryption;
    @Expose @SerializedName("ipsecCaCertificate") private CertificateModel ipsecCaCertificate;
    @Expose @SerializedName("ipsecUserCertificate") private CertificateModel ipsecUserCertificate;
    @Expose @SerializedName("ipsecIdentifier") private String ipsecIdentifier;
    @Expose @SerializedName("ipsecPreSharedKey") private String ipsecPreSharedKey;
    @Expose @SerializedName("l2tpSecret") private String l2tpSecret;

    @Expose @SerializedName("dnsServers") private List<String> dnsServers;
    @Expose @SerializedName("searchDomains") private List<String> searchDomains;
    @Expose @SerializedName("forwardRoutes") private List<String> forwardRoutes;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() means a subclass instance never equals a plain VpnProfile, even
        // with the same name.
        if (o == null || getClass() != o.getClass()) return false;
        VpnProfile vpnProfile = (VpnProfile) o;
        return Objects.equals(profileName, vpnProfile.profileName);
    }

    public CertificateModel getIpsecCaCertificate() {
        return ipsecCaCertificate;
    }

    public CertificateModel getIpsecUserCertificate() {
        return ipsecUserCertificate;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps the equals and hashCode contract.
        return Objects.hash(profileName);
    }

    public VpnAdminProfile toVpnAdminProfile() {
        VpnAdminProfile profile = new VpnAdminProfile();
        profile.profileName = profileName;
        profile.vpnType = vpnType;
        profile.serverName = serverName;
        profile.ocspServerUrl = ocspServerUrl;
        profile.userName = userName;
        profile.userPassword = userPassword;
        profile.enablePPTPEncryption = enablePPTPEncryption;

        // Only the certificate name goes into the Knox profile; a missing certificate becomes
        // null.
        profile.ipsecCaCertificate = ipsecCaCertificate != null ? ipsecCaCertificate.getName() : null;
        profile.ipsecUserCertificate = ipsecUserCertificate != null ? ipsecUserCertificate.getName() : null;
        // A null identifier becomes "", while other null fields such as the pre-shared key pass
        // through as null.
        profile.ipsecIdentifier = ipsecIdentifier == null ? "" : ipsecIdentifier;
        profile.ipsecPreSharedKey = ipsecPreSharedKey;
        profile.l2tpSecret = l2tpSecret;

        // Assigning the lists shares the same list objects with the Knox profile, so later changes
        // to either side show in both.
        profile.dnsServers = dnsServers;
        profile.searchDomains = searchDomains;
        profile.forwardRoutes = forwardRoutes;
        return profile;
    }
}
