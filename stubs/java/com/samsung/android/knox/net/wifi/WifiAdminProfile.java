// Stand-in for the Samsung Knox SDK class WifiAdminProfile: the plain fields of one Wi-Fi network profile.
package com.samsung.android.knox.net.wifi;

import java.util.List;

public class WifiAdminProfile {
    public String ssid;
    /** "NONE", "WEP", "PSK" or an EAP security name. */
    public String security;
    public String psk;
    public int wepKeyId;
    public String wepKey1;
    public String phase2;
    public String userIdentity;
    public String anonymousIdentity;
    public String password;
    /** Alias of the CA certificate in the keystore. */
    public String caCertificate;
    /** Alias of the client certificate in the keystore. */
    public String clientCertification;
    /** 0 = no proxy, 1 = static proxy, 2 = proxy auto-config. */
    public int proxyState;
    public String proxyHostname;
    public int proxyPort;
    public List<String> proxyBypassList;
    public String proxyPacUrl;
}
