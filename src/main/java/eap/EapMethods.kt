package eap

import android.net.wifi.WifiEnterpriseConfig

/**
 * @param method the EAP method of the Wi-Fi policy (PEAP, TLS, TTLS, PWD, SIM, AKA, AKA_PRIME)
 * @return the method as WifiEnterpriseConfig.Eap value, Eap.NONE for an unknown one
 */
fun prepareEapMethod(method: String): Int = when (method.uppercase()) {
    "PEAP" -> WifiEnterpriseConfig.Eap.PEAP
    "TLS" -> WifiEnterpriseConfig.Eap.TLS
    "TTLS" -> WifiEnterpriseConfig.Eap.TTLS
    "PWD" -> WifiEnterpriseConfig.Eap.PWD
    "SIM" -> WifiEnterpriseConfig.Eap.SIM
    "AKA" -> WifiEnterpriseConfig.Eap.AKA
    "AKA_PRIME" -> WifiEnterpriseConfig.Eap.AKA_PRIME
    else -> WifiEnterpriseConfig.Eap.NONE
}

/**
 * @param protocol the phase-2 authentication of the Wi-Fi policy (PAP, MSCHAP, MSCHAPV2, GTC,
 *                 SIM, AKA, AKA_PRIME)
 * @return the protocol as WifiEnterpriseConfig.Phase2 value, Phase2.NONE for an unknown one
 */
fun prepareAuthProtocol(protocol: String): Int = when (protocol.uppercase()) {
    "PAP" -> WifiEnterpriseConfig.Phase2.PAP
    "MSCHAP" -> WifiEnterpriseConfig.Phase2.MSCHAP
    "MSCHAPV2" -> WifiEnterpriseConfig.Phase2.MSCHAPV2
    "GTC" -> WifiEnterpriseConfig.Phase2.GTC
    "SIM" -> WifiEnterpriseConfig.Phase2.SIM
    "AKA" -> WifiEnterpriseConfig.Phase2.AKA
    "AKA_PRIME" -> WifiEnterpriseConfig.Phase2.AKA_PRIME
    else -> WifiEnterpriseConfig.Phase2.NONE
}
