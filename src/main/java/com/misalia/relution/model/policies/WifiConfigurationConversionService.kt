/*
 * Turns a policy WifiConfiguration into an Android WifiConfiguration that the platform can use.
 * The suspend entry point first fetches the CA certificate and the user keystore through the
 * injected ResourceCache and reads each cached file into bytes. It then hands both byte arrays to
 * the plain converter. The converter sets the SSID, hidden flag and priority, fills in key
 * management and ciphers by encryption type, builds a WifiEnterpriseConfig for EAP, and last
 * applies any proxy through a reflective call. Certificates that are missing, unavailable or fail
 * to cache arrive as null and are skipped, while proxy errors are logged and rethrown.
 */
package com.misalia.relution.model.policies

import app.action3.ResourceCache
import app.action3.CacheEntry
import eap.prepareAuthProtocol
import eap.prepareEapMethod

import android.annotation.SuppressLint
import android.net.ProxyInfo
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiConfiguration as AndroidWifiConfig

import com.misalia.relution.model.entities.mdm.CertificateModel
import com.misalia.relution.model.policies.WifiConfigurationUtils.Companion.toWepPassword
import com.misalia.relution.model.policies.WifiConfigurationUtils.Companion.toWpaPassword
import com.misalia.relution.model.policies.WifiConfigurationUtils.Companion.usesAnonymousIdentity
import com.misalia.relution.model.policies.WifiConfigurationUtils.Companion.usesCaCertificate
import com.misalia.relution.model.policies.WifiConfigurationUtils.Companion.usesClientCertificate
import com.misalia.relution.model.policies.WifiConfigurationUtils.Companion.usesIdentityPassword
import com.misalia.relution.model.policies.WifiConfigurationUtils.Companion.usesPassword
import com.misalia.relution.model.policies.WifiConfigurationUtils.Companion.usesPhase2Method

import app.imaging.StreamUtils.closeQuietly

import logging.Logger2

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Its only state is the cache used to fetch certificate files, so each conversion depends only on
 * its arguments and what the cache returns.
 */
class WifiConfigurationConversionService(private val fileCache: ResourceCache) {

    companion object {
        /**
         * Chunk size of 8 KiB used when reading certificate files in loadCertFromFile.
         */
        const val BUFFER_SIZE = 1024 * 8
    }

    /**
     * Enables both WPA_EAP and IEEE8021X key management and attaches the enterprise settings built
     * from the policy and the certificate bytes.
     */
    private fun configureEapNetwork(androidConfig: AndroidWifiConfig, config: WifiConfiguration, caCertificate: ByteArray?, userAuthKeyStore: ByteArray?) {
        androidConfig.allowedKeyManagement.set(AndroidWifiConfig.KeyMgmt.WPA_EAP)
        androidConfig.allowedKeyManagement.set(AndroidWifiConfig.KeyMgmt.IEEE8021X)
        androidConfig.enterpriseConfig = createEnterpriseConfig(config, caCertificate, userAuthKeyStore)
    }

    private fun configureEncryptionType(androidConfig: AndroidWifiConfig, config: WifiConfiguration, caCertificate: ByteArray?, userAuthKeyStore: ByteArray?) {
        // Matches only the exact strings NONE, WEP, WPA and EAP; any other value, including null,
        // sets no key management here and leaves the Android defaults in place.
        when (config.encryptionType) {
            "NONE" -> androidConfig.allowedKeyManagement.set(AndroidWifiConfig.KeyMgmt.NONE)
            "WEP" -> configureWepNetwork(androidConfig, config)
            "WPA" -> configureWpaNetwork(androidConfig, config)
            "EAP" -> configureEapNetwork(androidConfig, config, caCertificate, userAuthKeyStore)
        }
    }

    private fun configureProxy(androidConfig: AndroidWifiConfig, config: WifiConfiguration) {
        // A null proxy or a proxy of type NONE leaves the proxy settings untouched. Errors are
        // logged and then rethrown, so a bad proxy makes the whole conversion fail.
        config.proxy?.takeIf { it.type != "NONE" }?.also { proxy ->
            try {
                configureProxyApiV21(androidConfig, proxy)
            } catch (e: ClassNotFoundException) {
                Logger2.logError(e, "Failed to set Wi-Fi proxy since class is not available")
                throw e
            } catch (e: Throwable) {
                Logger2.logError(e, "Failed to set Wi-Fi proxy")
                throw e
            }
        }
    }

    // setProxy is not part of the public API, so it is invoked via reflection
    @SuppressLint("PrivateApi")
    private fun configureProxyApiV21(config: AndroidWifiConfig, proxy: WifiConfiguration.Proxy) {
        val settingsClazz = Class.forName("android.net.IpConfiguration\$ProxySettings")
        val setProxyMethod = config.javaClass.getDeclaredMethod("setProxy", settingsClazz, ProxyInfo::class.java)
        setProxyMethod.isAccessible = true
        // proxy.type is turned into a ProxySettings constant by name through valueOf, so it must
        // match a constant exactly or the reflective call throws.
        setProxyMethod.invoke(config, settingsClazz.getMethod("valueOf", String::class.java).invoke(null, proxy.type), proxy.proxyInfo)
    }

    private fun configureWepNetwork(androidConfig: AndroidWifiConfig, config: WifiConfiguration) {
        androidConfig.allowedKeyManagement.set(AndroidWifiConfig.KeyMgmt.NONE)
        androidConfig.allowedAuthAlgorithms.set(AndroidWifiConfig.AuthAlgorithm.OPEN)
        androidConfig.allowedAuthAlgorithms.set(AndroidWifiConfig.AuthAlgorithm.SHARED)
        androidConfig.allowedGroupCiphers.set(AndroidWifiConfig.GroupCipher.WEP40)
        androidConfig.allowedGroupCiphers.set(AndroidWifiConfig.GroupCipher.WEP104)
        // A null or empty password leaves the WEP key slots unset; otherwise the key goes into
        // slot 0, which is also made the transmit key.
        config.password?.takeIf { it.isNotEmpty() }?.also {
            androidConfig.wepKeys[0] = toWepPassword(it)
            androidConfig.wepTxKeyIndex = 0
        }
    }

    private fun configureWpaNetwork(androidConfig: AndroidWifiConfig, config: WifiConfiguration) {
        androidConfig.allowedKeyManagement.set(AndroidWifiConfig.KeyMgmt.WPA_PSK)
        androidConfig.allowedAuthAlgorithms.set(AndroidWifiConfig.AuthAlgorithm.OPEN)
        androidConfig.allowedGroupCiphers.set(AndroidWifiConfig.GroupCipher.TKIP)
        androidConfig.allowedGroupCiphers.set(AndroidWifiConfig.GroupCipher.CCMP)
        androidConfig.allowedPairwiseCiphers.set(AndroidWifiConfig.PairwiseCipher.TKIP)
        androidConfig.allowedPairwiseCiphers.set(AndroidWifiConfig.PairwiseCipher.CCMP)
        androidConfig.allowedProtocols.set(AndroidWifiConfig.Protocol.WPA)
        androidConfig.allowedProtocols.set(AndroidWifiConfig.Protocol.RSN)
        // A null or empty password leaves preSharedKey unset; otherwise the password is first run
        // through toWpaPassword.
        config.password?.takeIf { it.isNotEmpty() }?.also { androidConfig.preSharedKey = toWpaPassword(it) }
    }

    /**
     * Each setting is gated by the EAP method string through WifiConfigurationUtils; for example,
     * TLS gets a CA certificate and a client key entry but no phase 2, anonymous identity or
     * password, while PWD gets only a password.
     */
    private fun createEnterpriseConfig(config: WifiConfiguration, caCertificate: ByteArray?, userAuthKeyStore: ByteArray?): WifiEnterpriseConfig {
        val wifiConfig = WifiEnterpriseConfig().apply {
            val safeEapMethod = config.eapMethod
            val safePhase2Method = config.phase2Method

            if (safeEapMethod != null) {
                eapMethod = prepareEapMethod(safeEapMethod)
            }

            if (usesPhase2Method(safeEapMethod) && safePhase2Method != null) {
                phase2Method = prepareAuthProtocol(safePhase2Method)
            }

            // usesCaCertificate is true for every method other than PWD, including null, so a CA
            // certificate is applied whenever bytes were supplied.
            if (usesCaCertificate(safeEapMethod) && caCertificate != null) {
                this.caCertificate = caCertificate.toX509Certificate()
            }

            if (usesClientCertificate(safeEapMethod) && userAuthKeyStore != null) {
                // The keystore is opened as PKCS12 with the password stored on the policy's
                // userAuthKeyStore model, and the same password unlocks the private key of the
                // first alias.
                val password = config.userAuthKeyStore.password.toCharArray()
                val keyStore = userAuthKeyStore.getKeyStore(password)
                val firstAlias = keyStore.getFirstAlias()
                val privateKey = keyStore.getKey(firstAlias, password) as PrivateKey
                val certificate = keyStore.getCertificate(firstAlias) as X509Certificate
                setClientKeyEntry(privateKey, certificate)
            }
            // The identity is set for every EAP method, even when it is null.
            identity = config.identity

            if (usesAnonymousIdentity(safeEapMethod)) {
                anonymousIdentity = config.anonymousIdentity
            }

            when {
                // PWD takes the network password, and PEAP and TTLS take identityPassword; TLS and
                // any other method set no password.
                usesPassword(safeEapMethod) -> password = config.password
                usesIdentityPassword(safeEapMethod) -> password = config.identityPassword
            }
        }
        return wifiConfig
    }

    /**
     * Returns null when the model is null, is marked unavailable, or the cache yields no file.
     */
    private suspend fun getCertificate(certificate: CertificateModel?): ByteArray? {
        return certificate?.takeIf { it.isAvailable }?.let {
            return getCertificateFile(it)?.loadCertFromFile()
        }
    }

    /**
     * Bridges the callback API into a suspend call. A caching failure resumes with null instead of
     * throwing. load must invoke exactly one callback exactly once, or the coroutine stays
     * suspended or a second resume throws.
     */
    private suspend fun getCertificateFile(certificate: CertificateModel) = suspendCoroutine<File?> { continuation ->
        fileCache.load(certificate, object : ResourceCache.CacheCallback {
            override fun onCached(entry: CacheEntry?) {
                continuation.resume(entry?.file)
            }

            override fun onCachingFailed(e: Throwable) {
                continuation.resume(null)
            }
        })
    }

    /**
     * Returns null for a keystore that has no aliases.
     */
    private fun KeyStore.getFirstAlias(): String? {
        return aliases().takeIf {
            it.hasMoreElements()
        }.let {
            it?.nextElement()
        }
    }

    private fun ByteArray.getKeyStore(password: CharArray?): KeyStore = ByteArrayInputStream(this).let {
        KeyStore.getInstance("PKCS12").apply {
            load(it, password)
        }
    }

    private fun File.loadCertFromFile(): ByteArray {
        var inputStream: FileInputStream? = null
        return try {
            // The file length only sizes the initial buffer; the loop keeps reading until end of
            // stream whatever that length was.
            val estimatedSize = length().toInt()
            val baos = ByteArrayOutputStream(estimatedSize)
            val byteBuffer = ByteArray(BUFFER_SIZE)
            var len: Int
            inputStream = FileInputStream(this)
            while (true) {
                len = inputStream.read(byteBuffer)
                if (len == -1) {
                    break
                }
                baos.write(byteBuffer, 0, len)
            }
            baos.toByteArray()
        } finally {
            // Runs in finally so that the stream is closed on a read error as well as on success.
            closeQuietly(inputStream)
        }
    }

    /**
     * A null array yields null; bytes that are not an X.509 certificate make generateCertificate
     * throw.
     */
    private fun ByteArray?.toX509Certificate(): X509Certificate? {
        var inputStream: ByteArrayInputStream? = null
        return if (this == null) {
            null
        } else try {
            inputStream = ByteArrayInputStream(this)
            (CertificateFactory.getInstance("X.509").generateCertificate(inputStream)) as X509Certificate
        } finally {
            closeQuietly(inputStream)
        }
    }

    fun convertToAndroidWifiConfiguration(wifiConfiguration: WifiConfiguration, caCertificate: ByteArray?, userAuthKeyStore: ByteArray?) = AndroidWifiConfig().apply {
        // The SSID is stored wrapped in double quotes, so an SSID of Office becomes "Office" with
        // the quotes as part of the string.
        SSID = "\"" + wifiConfiguration.ssid + "\""
        hiddenSSID = wifiConfiguration.isHidden
        priority = wifiConfiguration.priority
        // Encryption is configured before the proxy; if the proxy step throws, no configuration is
        // returned even though security was already set.
        configureEncryptionType(this, wifiConfiguration, caCertificate, userAuthKeyStore)
        configureProxy(this, wifiConfiguration)
    }

    suspend fun loadCertificatesAndConvertToAndroidWifiConfiguration(config: WifiConfiguration): AndroidWifiConfig {
        // The two certificate loads run one after the other; a null result is passed through, and
        // createEnterpriseConfig skips that setting.
        val caCertificate = getCertificate(config.caCertificate)
        val userAuthKeyStore = getCertificate(config.userAuthKeyStore)
        return convertToAndroidWifiConfiguration(config, caCertificate, userAuthKeyStore)
    }
}
