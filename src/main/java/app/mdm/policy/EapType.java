/*
 * Maps an EAP method name to its WifiEnterpriseConfig.Eap constant; unknown names return -1, and a
 * null name throws NullPointerException from the switch.
 */
package app.mdm.policy;

import android.net.wifi.WifiEnterpriseConfig;

public abstract class EapType {
    public static int toEapTypeCode(String eapType) {
        switch (eapType) {
            case "PEAP":
                return WifiEnterpriseConfig.Eap.PEAP;

            case "TLS":
                return WifiEnterpriseConfig.Eap.TLS;

            case "TTLS":
                return WifiEnterpriseConfig.Eap.TTLS;

            case "PWD":
                return WifiEnterpriseConfig.Eap.PWD;

            default:
                return -1;
        }
    }
}
