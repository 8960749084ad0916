// Stand-in for the Samsung Knox SDK class VpnAdminProfile: the plain fields of one VPN profile.
package com.samsung.android.knox.net.vpn;

import java.util.List;

public class VpnAdminProfile {
    public String profileName;
    public String vpnType;
    public String serverName;
    public String ocspServerUrl;
    public String userName;
    public String userPassword;
    public boolean enablePPTPEncryption;
    /** Alias of the CA certificate in the keystore. */
    public String ipsecCaCertificate;
    /** Alias of the user certificate in the keystore. */
    public String ipsecUserCertificate;
    public String ipsecIdentifier;
    public String ipsecPreSharedKey;
    public String l2tpSecret;
    public List<String> dnsServers;
    public List<String> searchDomains;
    public List<String> forwardRoutes;
}
