/*
 * Maps the policy's EAP method string to the enterprise fields that apply to it, and prepares WEP
 * and WPA passwords for the Android configuration by leaving hex keys of the matching forms as
 * they are and quoting everything else.
 */
package com.misalia.relution.model.policies

import util.isOneOf

class WifiConfigurationUtils {
    companion object {
        @JvmStatic
        fun toEapSecurity(policy: WifiConfiguration): String {
            val encryptionType = policy.encryptionType
            val eapMethod = policy.eapMethod
            return if (eapMethod != null) {
                encryptionType + "-" + eapMethod
            } else {
                // With no EAP method the encryption type must be non-null or this throws; for
                // example, WPA with PEAP gives WPA-PEAP.
                encryptionType!!
            }
        }

        @JvmStatic
        fun usesPassword(s: String?) = s == "PWD"

        @JvmStatic
        fun usesCaCertificate(s: String?) = s != "PWD"

        @JvmStatic
        fun usesClientCertificate(s: String?) = s == "TLS"

        @JvmStatic
        fun usesAnonymousIdentity(s: String?) = s.isOneOf("PEAP", "TTLS")

        @JvmStatic
        fun usesPhase2Method(s: String?) = s.isOneOf("PEAP", "TTLS")

        @JvmStatic
        fun usesIdentityPassword(s: String?) = s.isOneOf("PEAP", "TTLS")

        @JvmStatic
        fun toWepPassword(password: String): String {
            val length = password.length
            // Only a hex string of length 10, 26 or 58 passes unquoted; any other input, such as
            // abc, is wrapped in double quotes.
            return if ((length == 10 || length == 26 || length == 58) && Regex("[0-9A-Fa-f]*").matches(password)) {
                password
            } else {
                "\"$password\""
            }
        }

        @JvmStatic
        fun toWpaPassword(password: String): String {
            // Exactly 64 hex characters pass unchanged; any other password is wrapped in double
            // quotes.
            return if (Regex("[0-9A-Fa-f]{64}").matches(password)) {
                password
            } else {
                "\"$password\""
            }
        }
    }
}
