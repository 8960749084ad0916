/*
 * Exposes a stored Wi-Fi policy to the policy framework and checks whether an Android platform
 * Wi-Fi configuration matches it. Every property and override reads the mutable wifiConfiguration
 * field, so it must be assigned before any getter or check runs. isValidNetwork is the entry
 * point: it rejects null input and sometimes compares the hidden flag, then checks key management
 * according to the policy's encryption type. EAP networks are passed on to isValidEapNetwork,
 * which compares the enterprise settings one by one.
 */
package com.misalia.relution.model.policies

import app.util.normalizeText
import app.database.AppDatabase
import app.action3.Entity2
import app.mdm.policy.AuthProtocols
import app.mdm.policy.EapType
import app.auth.SecurityStorage
import app.res.ResourceIds
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.entities.mdm.CertificateModel

import android.net.wifi.WifiConfiguration.KeyMgmt
import android.text.TextUtils

abstract class AbstractWifiConfigurationService(
    sessionHolder: SecurityStorage,
    appDatabase: AppDatabase
) : AbstractPolicyService(
    sessionHolder, appDatabase
) {
    var wifiConfiguration: WifiConfiguration = WifiConfiguration()

    val anonymousIdentity: String
        get() = wifiConfiguration.anonymousIdentity

    val caCertificate: CertificateModel
        get() = wifiConfiguration.caCertificate

    override fun getDescription(): String =
        getString(ResourceIds.wifiDescription, wifiConfiguration.ssid)

    val eapMethod: String
        get() = wifiConfiguration.eapMethod

    /**
     * A null type and any unrecognised string both give the unknown resource. The value of the
     * when block is the result of run, so "EAP" gives wifiEncryptionEap even without an explicit
     * return.
     */
    val encryptionResource: Int get() = run {
        if (wifiConfiguration.encryptionType == null) {
            return@run ResourceIds.wifiEncryptionUnknown
        }

        when (wifiConfiguration.encryptionType) {
            "EAP" -> ResourceIds.wifiEncryptionEap
            "NONE" -> ResourceIds.wifiEncryptionNone
            "WEP" -> return@run ResourceIds.wifiEncryptionWep
            "WPA" -> return@run ResourceIds.wifiEncryptionWpa
            else -> return@run ResourceIds.wifiEncryptionUnknown
        }
    }

    val encryptionType: String
        get() = wifiConfiguration.encryptionType

    override fun getExplanation(): Int =
        ResourceIds.wifiExplanation

    val identity: String
        get() = wifiConfiguration.identity

    val identityPassword: String
        get() = wifiConfiguration.identityPassword

    override fun getName(): String =
        getName(wifiConfiguration.ssid)

    override fun getNameResId(): Int =
        wifiConfiguration.getNameResId()

    val password: String
        get() = wifiConfiguration.password

    val phase2Method: String
        get() = wifiConfiguration.phase2Method

    val priority: Int
        get() = wifiConfiguration.priority

    val proxy: WifiConfiguration.Proxy?
        get() = wifiConfiguration.proxy

    val ssid: String
        get() = wifiConfiguration.ssid

    val userAuthKeyStore: CertificateModel
        get() = wifiConfiguration.userAuthKeyStore

    override fun getUuid(): String? =
        wifiConfiguration.uuid

    override fun getViolationType(): String =
        "WIFI_INVALID"

    override fun isEnabled(): Boolean =
        wifiConfiguration.enabled

    val isHidden: Boolean
        get() = wifiConfiguration.isHidden

    /**
     * Returns false for every other entity, so this policy is never merged.
     */
    override fun isMergeable(other: Entity2): Boolean {
        return false
    }

    /**
     * Example: EAP with method "PEAP" needs a passcode, EAP with "PWD" does not, and a "WPA"
     * network never does.
     */
    val isPasscodeRequired: Boolean
        get() = (wifiConfiguration.encryptionType == "EAP") && (wifiConfiguration.eapMethod != "PWD")

    /**
     * Returns false at the first mismatch. Both WPA_EAP and IEEE8021X must be allowed, and the
     * enterprise config must be present. Its EAP code must also equal the policy's method as
     * converted by EapType.toEapTypeCode.
     */
    fun isValidEapNetwork(config: android.net.wifi.WifiConfiguration): Boolean {
        if (!config.allowedKeyManagement[KeyMgmt.WPA_EAP]) {
            return false
        } else if (!config.allowedKeyManagement[KeyMgmt.IEEE8021X]) {
            return false
        } else if (config.enterpriseConfig == null) {
            return false
        } else if (config.enterpriseConfig.eapMethod != EapType.toEapTypeCode(wifiConfiguration.eapMethod)) {
            return false
        }

        val authProtocol: Int = config.enterpriseConfig . phase2Method
        // Phase 2 is compared only when WifiConfigurationUtils says the policy's EAP method uses
        // one; otherwise the platform value is ignored.
        if (WifiConfigurationUtils.usesPhase2Method(wifiConfiguration.eapMethod)
            && authProtocol != AuthProtocols.toAuthProtocolCode(wifiConfiguration.phase2Method)
        ) {
            return false
        } else if (config.enterpriseConfig.identity != wifiConfiguration.identity) {
            return false
        }

        // Both anonymous identities go through normalizeText before they are compared, whereas
        // identity above is compared as it is.
        val userAnonymousIdentity: String = normalizeText(config.enterpriseConfig . anonymousIdentity)
        val anonymousId: String = normalizeText(wifiConfiguration.anonymousIdentity)
        if (WifiConfigurationUtils.usesAnonymousIdentity(wifiConfiguration.eapMethod)
            && userAnonymousIdentity != anonymousId
        ) {
            return false
        } else if (WifiConfigurationUtils.usesPassword(wifiConfiguration.eapMethod)
            && TextUtils.isEmpty(config.enterpriseConfig.password)
        ) {
            return false
        } else if (WifiConfigurationUtils.usesIdentityPassword(wifiConfiguration.eapMethod)
            && TextUtils.isEmpty(config.enterpriseConfig.password)
        ) {
            return false
        }

        return true
    }

    /**
     * The hidden flag is compared only when getEnterpriseDeviceManager returns null. Any
     * encryption type outside NONE, WEP, WPA and EAP makes the network invalid.
     */
    fun isValidNetwork(configuration: android.net.wifi.WifiConfiguration?): Boolean {
        if (configuration == null) {
            return false
        } else if (MdmApplication.getEnterpriseDeviceManager() == null
            && (wifiConfiguration.isHidden != configuration.hiddenSSID)
        ) {
            return false
        }

        // Open and WEP networks both use KeyMgmt.NONE
        when (this.encryptionType) {
            "NONE", "WEP" -> return configuration.allowedKeyManagement[KeyMgmt.NONE]
            "WPA" -> return configuration.allowedKeyManagement[KeyMgmt.WPA_PSK]
            "EAP" -> return isValidEapNetwork(configuration)
            else -> return false
        }
    }

    companion object {
        /**
         * Fixed reason texts for a resolved policy and for an unsupported one.
         */
        const val REASON_RESOLVED: String = "Wifi configuration is resolved."
        const val REASON_UNSUPPORTED: String = "Wifi configuration is not supported."
    }
}
