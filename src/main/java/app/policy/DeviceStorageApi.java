/*
 * Declares device control operations: network setup for Ethernet, hotspot and Wi-Fi, plus
 * shutdown, reboot, lock and unlock. It also covers package install and removal, CA certificates,
 * firmware update and wipe. Apart from the two certificate methods, each operation completes
 * through its continuation with a kotlin.Result of Unit, so success or failure travels in that
 * Result rather than in a return value.
 */
package app.policy;

import com.misalia.relution.model.policies.WifiConfiguration;

import app.action3.EthernetConfig;
import app.action3.HotspotConfig;

import java.io.File;

/**
 * Suspend-style API: each method taking kotlin.coroutines.Continuation returns Object, which is either the result or a
 * suspension marker from the continuation machinery.
 */
public interface DeviceStorageApi {
    /**
     * Synchronous, unlike the continuation-based operations below.
     */
    boolean installCaCert(byte[] data);

    /**
     * Takes no configuration, unlike configureEthernet, which receives an EthernetConfig.
     */
    Object enableEthernetDhcp(kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object shutdown(kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object lock(kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    /**
     * The package arrives as a File together with a separate name argument.
     */
    Object installPackage(File file, String name, kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    /**
     * Like installCaCert, this returns its outcome directly as a boolean and takes the certificate
     * as raw bytes.
     */
    boolean uninstallCaCert(byte[] data);

    Object configureEthernet(EthernetConfig ethernetConfig, kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object saveConfig(HotspotConfig hotspotConfig, kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object wipe(kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object unlock(kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object uninstallPackage(String name, kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object updateFirmware(kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object reboot(kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    /**
     * Both this method and addWifiConfiguration take a full WifiConfiguration rather than an
     * identifier.
     */
    Object removeWifiConfiguration(WifiConfiguration wifiConfiguration, kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object setEnabled(boolean enabled, kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    Object addWifiConfiguration(WifiConfiguration wifiConfiguration, kotlin.coroutines.Continuation<? super kotlin.Result<kotlin.Unit>> continuation);
}
