/*
 * Maps a phase-2 authentication name to its WifiEnterpriseConfig.Phase2 constant. Names match
 * case-sensitively, unknown names yield Phase2.NONE, and a null name throws NullPointerException
 * from the string switch.
 */
package app.mdm.policy;

import android.net.wifi.WifiEnterpriseConfig;

public abstract class AuthProtocols {
    public static int toAuthProtocolCode(String authProtocol) {
        switch (authProtocol) {
            case "PAP":
                return WifiEnterpriseConfig.Phase2.PAP;

            case "MSCHAP":
                return WifiEnterpriseConfig.Phase2.MSCHAP;

            case "MSCHAPV2":
                return WifiEnterpriseConfig.Phase2.MSCHAPV2;

            case "GTC":
                return WifiEnterpriseConfig.Phase2.GTC;

            default:
                return WifiEnterpriseConfig.Phase2.NONE;
        }
    }
}
