/*
 * Implements installer and device-storage operations for a smartboard. Every override except
 * saveConfig and setEnabled returns the injected RebootCapable manager's result unchanged. Those
 * two encode a command string and send it through the device manager's writeCmdStrToTVOS, picking
 * one of the two command codes below. They return a failure Result when deviceManager is null or
 * the write reports false.
 */
package app.policy

import app.action3.EthernetConfig
import app.action3.HotspotConfig
import app.action3.WifiBand
import app.action3.WifiSecurityType
import app.install.Installer
import com.telrevel.android.sdk.device.ImwDeviceManager
import com.misalia.relution.model.policies.WifiConfiguration
import java.io.File

class WifiHotspotController(
    defaultSmartboardManager: RebootCapable,
    private val deviceManager: ImwDeviceManager?
) : Installer, DeviceStorageApi {

    private val smartboardManager: RebootCapable

    /**
     * These codes select which command writeCmdStrToTVOS receives: the enable flag or the hotspot
     * configuration string.
     */
    private val wifiCommandCodeEnabled = 23
    private val wifiCommandCodeConfig = 24

    init {
        this.smartboardManager = defaultSmartboardManager
    }

    override suspend fun reboot(): Result<Unit> {
        return smartboardManager.reboot()
    }

    override suspend fun removeWifiConfiguration(configuration: WifiConfiguration): Result<Unit> {
        return smartboardManager.removeWifiConfiguration(configuration)
    }

    override suspend fun addWifiConfiguration(configuration: WifiConfiguration): Result<Unit> {
        return smartboardManager.addWifiConfiguration(configuration)
    }

    override fun installCaCert(certBuffer: ByteArray): Boolean {
        return smartboardManager.installCaCert(certBuffer)
    }

    override suspend fun enableEthernetDhcp(): Result<Unit> {
        return smartboardManager.enableEthernetDhcp()
    }

    override suspend fun shutdown(): Result<Unit> {
        return smartboardManager.shutdown()
    }

    override suspend fun lock(): Result<Unit> {
        return smartboardManager.lock()
    }

    override suspend fun installPackage(file: File, name: String): Result<Unit> {
        return smartboardManager.installPackage(file, name)
    }

    override fun uninstallCaCert(certBuffer: ByteArray): Boolean {
        return smartboardManager.uninstallCaCert(certBuffer)
    }

    override suspend fun configureEthernet(config: EthernetConfig): Result<Unit> {
        return smartboardManager.configureEthernet(config)
    }

    /**
     * Builds security, band and SSID joined by dashes, adding the passcode only for WPA2. For
     * example, WPA2 on 5 GHz with SSID "Lab" and passcode "pw" gives "1-1-Lab-pw", while an open
     * network on 2.4 GHz gives "0-0-Lab". A security type or band other than those checked adds no
     * digit for its field.
     */
    override suspend fun saveConfig(config: HotspotConfig): Result<Unit> {
        // Command format: security-band-ssid[-passcode]
        val sb = StringBuilder()
        if (WifiSecurityType.NONE == config.securityType()) {
            sb.append(0)
        } else if (WifiSecurityType.WPA2 == config.securityType()) {
            sb.append(1)
        }
        sb.append("-")
        if (WifiBand._2_4 == config.band()) {
            sb.append(0)
        } else if (WifiBand._5 == config.band()) {
            sb.append(1)
        }
        sb.append("-")
        sb.append(config.ssid())
        if (WifiSecurityType.WPA2 == config.securityType()) {
            sb.append("-")
            sb.append(config.passcode())
        }

        // A null deviceManager short-circuits to failure without sending anything.
        return if (deviceManager != null && deviceManager.writeCmdStrToTVOS(
                wifiCommandCodeConfig,
                sb.toString()
            )
        ) {
            Result.success(Unit)
        } else {
            Result.failure(Throwable("failed to set hotspot configuration"))
        }
    }

    override suspend fun wipe(): Result<Unit> {
        return smartboardManager.wipe()
    }

    override suspend fun unlock(): Result<Unit> {
        return smartboardManager.unlock()
    }

    override suspend fun uninstallPackage(key: String): Result<Unit> {
        return smartboardManager.uninstallPackage(key)
    }

    override suspend fun updateFirmware(): Result<Unit> {
        return smartboardManager.updateFirmware()
    }

    override suspend fun setEnabled(enabled: Boolean): Result<Unit> {
        // Sends "true" or "false" as the command text.
        return if (deviceManager != null && deviceManager.writeCmdStrToTVOS(
                wifiCommandCodeEnabled,
                enabled.toString()
            )
        ) {
            Result.success(Unit)
        } else {
            Result.failure(Throwable("failed to set hotspot enabled:" + enabled))
        }
    }

}
