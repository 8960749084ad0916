/*
 * Implements device-management actions for stock Android on top of a device-policy helper, an app
 * installer and the system WifiManager. Most actions return a failed Result carrying
 * UnsupportedException. Wipe and package install or uninstall hand off to the injected helpers,
 * and install and uninstall only go ahead when the app is device owner, platform signed or a
 * system package. Hotspot support calls WifiManager and SoftApConfiguration methods by reflection
 * on Android 11 and later. saveConfig first reads the current soft-AP settings and writes only
 * when they differ, and setEnabled starts the hotspot with whatever configuration the platform has
 * stored. The public actions override DeviceStorageApi and so stay open, letting subclasses
 * replace any failing one.
 */
package app.policy

import android.content.Context
import android.net.wifi.SoftApConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import app.action3.EthernetConfig
import app.action3.HotspotConfig
import app.action3.WifiBand
import app.action3.WifiSecurityType
import app.install.AppInstaller
import app.install.AppInstaller.InstallResult
import logging.Logger2
import app.packages.PackageUtils
import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.policies.WifiConfiguration
import java.io.File

/**
 * Base device actions for plain Android; actions that are not available fail with [UnsupportedException].
 */
abstract class AndroidDevicePolicyHandler(
    private val context: Context,
    private val packageInstaller: AppInstaller,
    private val devicePolicyManager: DevicePolicyHelper,
) : DeviceStorageApi {

    private val settingsPackageName = "com.android.settings"
    /**
     * Null when the service is missing or is not a WifiManager; both hotspot methods check for
     * null before any reflection call.
     */
    private val wifiManager = context.applicationContext
        .getSystemService(Context.WIFI_SERVICE) as? WifiManager
    /**
     * Band values are written by setBand in createSoftApConfiguration and compared with getBand in
     * isHotspotConfigCurrent; both go through bandOf, so the two paths agree.
     */
    private val band24 = 1
    private val band5 = 2

    // WiFi /////////////////////////////////////////////////////////////////////////////////////

    override suspend fun removeWifiConfiguration(
        configuration: WifiConfiguration
    ): Result<Unit> = Result.failure(
        UnsupportedException("remove wifi configuration")
    )

    /**
     * Like removal above, adding a Wi-Fi network is not offered here; callers get a failed Result
     * rather than a thrown exception.
     */
    override suspend fun addWifiConfiguration(
        configuration: WifiConfiguration
    ): Result<Unit> = Result.failure(
        UnsupportedException("add wifi configuration")
    )

    // device-owner actions /////////////////////////////////////////////////////////////////

    override fun uninstallCaCert(certBuffer: ByteArray): Boolean = false
    /**
     * Certificate install and removal both report false without reading the buffer.
     */
    override fun installCaCert(certBuffer: ByteArray): Boolean = false

    override suspend fun unlock(): Result<Unit> = Result.failure(
        UnsupportedException("unlock device")
    )

    /**
     * The helper's boolean becomes either success or a failed Result with UnsupportedException.
     */
    override suspend fun wipe(): Result<Unit> = if (devicePolicyManager.wipeDevice()) {
        Result.success(Unit)
    } else {
        Result.failure(UnsupportedException("Unable to wipe device"))
    }

    override suspend fun updateFirmware(): Result<Unit> = Result.failure(
        UnsupportedException("update firmware")
    )

    override suspend fun enableEthernetDhcp(): Result<Unit> = Result.failure(
        UnsupportedException("ethernet enable DHCP")
    )

    override suspend fun lock(): Result<Unit> = Result.failure(
        UnsupportedException("lock device")
    )

    override suspend fun shutdown(): Result<Unit> = Result.failure(
        UnsupportedException("shutdown")
    )

    // packages /////////////////////////////////////////////////////////////////////////////

    override suspend fun installPackage(
        file: File,
        resourceId: String
    ): Result<Unit> {
        // A silent install is tried only with one of three privileges: device owner, platform
        // signature, or running as a system package. The checks short-circuit in that order.
        if (devicePolicyManager.isDeviceOwner()
            || PackageUtils.isPlatformSigned(context)
            || PackageUtils.isSystemPackage(context.packageName)
        ) {
            // Maps the installer outcome onto Result. A failure without a throwable gets a generic
            // one, so a failed Result always carries a Throwable.
            return when (val result = packageInstaller.installSuspend(file, resourceId)) {
                is InstallResult.Failure -> Result.failure(
                    result.throwable ?: Throwable("unknown error")
                )
                // Pending means the install waits for the user, and it is reported as failure
                // here, not success.
                InstallResult.Pending -> Result.failure(Throwable("pending user action"))
                InstallResult.Success -> Result.success(Unit)
            }
        } else {
            return Result.failure(UnsupportedException("Unable to install silently"))
        }
    }

    override suspend fun uninstallPackage(resourceId: String): Result<Unit> {
        // Uses the same privilege gate and result mapping as installPackage, applied to removal by
        // resourceId.
        if (devicePolicyManager.isDeviceOwner()
            || PackageUtils.isPlatformSigned(context)
            || PackageUtils.isSystemPackage(context.packageName)
        ) {
            return when (val result = packageInstaller.uninstallSuspend(resourceId)) {
                is InstallResult.Failure -> Result.failure(
                    result.throwable ?: Throwable("unknown error")
                )
                InstallResult.Pending -> Result.failure(Throwable("pending user action"))
                InstallResult.Success -> Result.success(Unit)
            }
        } else {
            return Result.failure(UnsupportedException("Unable to uninstall silently"))
        }
    }

    // ethernet /////////////////////////////////////////////////////////////////////////////

    override suspend fun configureEthernet(config: EthernetConfig): Result<Unit> = Result.failure(
        UnsupportedException("ethernet configuration")
    )

    // hotspot //////////////////////////////////////////////////////////////////////////////

    override suspend fun saveConfig(config: HotspotConfig): Result<Unit> {
        // SoftApConfiguration and the methods reflected below need API 30 (Android 11), so older
        // devices get UnsupportedException before any lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return Result.failure(UnsupportedException("hotspot configuration. Android version below 11"))
        }

        if (wifiManager == null) {
            return Result.failure(UnsupportedException("enable hotspot. WifiManager is unavailable"))
        }

        // Reflection failures, such as a missing method or an error thrown by the invoked method,
        // all land in the catch below. They become UnsupportedException with at most 50 characters
        // of the message.
        try {
            // Skips the write when the stored settings already match, so repeated calls with the
            // same config change nothing.
            if (isHotspotConfigCurrent(config)) {
                return Result.success(Unit)
            }

            Logger2.appLog.info("setHotspotConfig")

            val softApConfiguration: SoftApConfiguration = createSoftApConfiguration(config)

            Logger2.appLog.info("softApConfiguration:$softApConfiguration")

            // setSoftApConfiguration is looked up by name on WifiManager at runtime, and its
            // Boolean return decides success.
            val setSoftApConfigurationMethod =
                WifiManager::class
                    .java
                    .getDeclaredMethod("setSoftApConfiguration", SoftApConfiguration::class.java)

            val success = setSoftApConfigurationMethod
                .invoke(wifiManager, softApConfiguration) as Boolean
            Logger2.appLog.info("setSoftApConfigurationMethod success:$success")

            return if (success) {
                Result.success(Unit)
            } else {
                Result.failure(Throwable("Failed to set hotspot configuration"))
            }
        } catch (e: Exception) {
            Logger2.appLog.error(e)
            return Result.failure(
                UnsupportedException("hotspot configuration. ${e.message?.take(50)}...")
            )
        }
    }

    /**
     * Reads the current soft-AP settings and compares ssid, security type, hidden flag, passphrase
     * and band with the requested config. For example, an open network requested with passphrase
     * "x" still matches a stored open network, because NONE turns the expected passphrase into
     * null.
     */
    private fun isHotspotConfigCurrent(config: HotspotConfig): Boolean {
        val getSoftApConfiguration = WifiManager::class
            .java
            .getDeclaredMethod("getSoftApConfiguration")
        val softApConfiguration =
            getSoftApConfiguration.invoke(wifiManager) as SoftApConfiguration

        // The band is read through getBand by reflection and compared with bandOf(config); for
        // example, WifiBand._2_4 expects 1.
        val getBand = SoftApConfiguration::class.java.getDeclaredMethod("getBand")
        val band = getBand.invoke(softApConfiguration) as Int

        val passphrase = when (config.securityType) {
            WifiSecurityType.NONE -> null
            WifiSecurityType.WPA2 -> config.passphrase
        }

        return softApConfiguration.ssid == config.ssid
                && softApConfiguration.securityType == securityTypeOf(config.securityType)
                && softApConfiguration.isHiddenSsid == config.isHidden
                && softApConfiguration.passphrase == passphrase
                && band == bandOf(config)
    }

    /**
     * Applies the same API 30 and WifiManager checks as saveConfig, reads the current state
     * through isWifiApEnabled, then switches the hotspot by reflection.
     */
    override suspend fun setEnabled(enable: Boolean): Result<Unit> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return Result.failure(UnsupportedException("enable hotspot. Android version below 11"))
        }

        if (wifiManager == null) {
            return Result.failure(UnsupportedException("enable hotspot. WifiManager is unavailable"))
        }

        try {
            val isWifiApEnabled =
                WifiManager::class.java.getDeclaredMethod("isWifiApEnabled").let { isApEnabled ->
                    isApEnabled.invoke(wifiManager) as Boolean
                }

            // nothing to do when the hotspot is already in the requested state
            if (isWifiApEnabled == enable) {
                return Result.success(Unit)
            }

            val success: Boolean

            // startTetheredHotspot is called with a null configuration, which makes the platform
            // use its persisted soft-AP configuration. saveConfig therefore has to run first for
            // new settings to take effect.
            if (enable) {
                Logger2.appLog.info("WifiManager.startTetheredHotspot")
                success = WifiManager::class
                    .java
                    .getDeclaredMethod(
                        "startTetheredHotspot",
                        SoftApConfiguration::class.java,
                    )
                    .invoke(wifiManager, null) as Boolean
            } else {
                // Disabling goes through stopSoftAp, and its Boolean result is used the same way.
                Logger2.appLog.info("WifiManager.stopSoftAp")
                success = WifiManager::class
                    .java
                    .getDeclaredMethod("stopSoftAp")
                    .invoke(wifiManager) as Boolean
            }

            Logger2.appLog.info("WifiManager enable hotspot to $enable success:$success")

            return if (success) {
                Result.success(Unit)
            } else {
                Result.failure(Throwable("Unable to disable hotspot"))
            }
        } catch (e: Exception) {
            // Any reflection or platform error becomes UnsupportedException carrying up to 50
            // characters of its message.
            Logger2.appLog.error(e)
            return Result.failure(
                UnsupportedException("enable hotspot. ${e.message?.take(50)}")
            )
        }
    }

    /**
     * Builds the SoftApConfiguration through its Builder, loaded by class name and driven by
     * reflection. The ssid, hidden flag, band and passphrase are set in turn before build() is
     * invoked.
     */
    private fun createSoftApConfiguration(config: HotspotConfig): SoftApConfiguration {
        val softApConfigurationBuilderClass =
            Class.forName("android.net.wifi.SoftApConfiguration\$Builder")

        // Create a builder instance using newInstance()
        val builder = softApConfigurationBuilderClass
            .getDeclaredConstructor()
            .newInstance()

        softApConfigurationBuilderClass
            .getDeclaredMethod("setSsid", String::class.java)
            .invoke(builder, config.ssid)

        softApConfigurationBuilderClass
            .getDeclaredMethod("setHiddenSsid", Boolean::class.java)
            .invoke(builder, config.isHidden)

        softApConfigurationBuilderClass
            .getDeclaredMethod("setBand", Int::class.java)
            .invoke(builder, bandOf(config))

        val setPassphraseMethod = softApConfigurationBuilderClass
            .getDeclaredMethod("setPassphrase", String::class.java, Int::class.java)

        // Open networks pass a null passphrase with type 0, and WPA2 passes the passphrase with
        // type 1. These numbers match securityTypeOf, so a config written here compares equal in
        // isHotspotConfigCurrent.
        when (config.securityType) {
            WifiSecurityType.NONE -> setPassphraseMethod
                .invoke(builder, null, 0)
            WifiSecurityType.WPA2 -> setPassphraseMethod
                .invoke(builder, config.passphrase, 1)
            else -> {
                // Any other security type throws IllegalStateException, which saveConfig catches
                // and returns as UnsupportedException.
                error("Unknown AndroidHotspotConfigurationAuthenticationType ${config.securityType}")
            }
        }

        return softApConfigurationBuilderClass.getDeclaredMethod("build").invoke(builder)
                as SoftApConfiguration
    }

    /**
     * Only WifiBand._2_4 maps to band24 (1); every other band value maps to band5 (2).
     */
    private fun bandOf(config: HotspotConfig): Int = when (config.band) {
        WifiBand._2_4 -> band24
        else -> band5
    }

    /**
     * This is the numeric security type compared with the stored SoftApConfiguration. It has to
     * stay in step with the type argument passed to setPassphrase.
     */
    private fun securityTypeOf(type: WifiSecurityType): Int = when (type) {
        WifiSecurityType.NONE -> 0
        WifiSecurityType.WPA2 -> 1
    }
}
